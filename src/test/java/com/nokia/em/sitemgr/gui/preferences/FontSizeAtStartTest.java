/*
 * Writes a settings file holding the large font-size increment into a fresh temporary directory,
 * points the program's settings directory at it, starts the program, and checks that the first
 * menu's font equals the look-and-feel's menu font grown by exactly that increment.
 */
package com.nokia.em.sitemgr.gui.preferences;

import static org.junit.Assert.assertEquals;

import com.nokia.em.sitemgr.HostRun;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.junit.Test;

/** The font size the preferences saved is used when the program starts again: the menus are larger. */
public class FontSizeAtStartTest {
    @Test
    public void savedFontSizeEnlargesTheMenus() throws Exception {
        File settings = Files.createTempDirectory("settings").toFile();
        Files.writeString(new File(settings, "settings.properties").toPath(),
                "fontsizeincrement=" + PreferenceConstants.FONTSIZE_LARGE + "\n");
        // Set before HostRun starts the program, so that run reads this directory.
        System.setProperty("poseidon.settings.dir", settings.getPath());
        JFrame frame = new HostRun("operation=createscf\nparam.cl_xml_url=${cl.xml}\n").shownFrame();
        float normal = UIManager.getLookAndFeelDefaults().getFont("Menu.font").getSize2D();
        assertEquals(normal + PreferenceConstants.FONTSIZE_LARGE, frame.getJMenuBar().getMenu(0).getFont().getSize2D(),
                0.01f);
    }
}
