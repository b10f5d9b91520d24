/*
 * Stand-in for the look-and-feel: the Metal look and feel plus a global font size increment. The host
 * installs it when it starts, with the user's font size increment (setting "fontsizeincrement").
 */
package com.nokia.laf;

import com.nokia.em.poseidon.util.PSettings;

import java.awt.Font;
import java.awt.Window;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class NetLookAndFeel extends MetalLookAndFeel {
    /** Makes this the look and feel, with the user's font size; called before any window is built. */
    public static void install() throws UnsupportedLookAndFeelException {
        UIManager.setLookAndFeel(new NetLookAndFeel());
        setFontSizeIncrement(PSettings.getInstance().get("fontsizeincrement", 0));
    }

    /**
     * Makes every font of the current look and feel {@code increment} points larger than its
     * default (0 restores the defaults) and refreshes all open windows.
     */
    public static void setFontSizeIncrement(int increment) {
        UIDefaults lafDefaults = UIManager.getLookAndFeelDefaults();
        for (Object key : new ArrayList<>(lafDefaults.keySet())) {
            Object value = lafDefaults.get(key);
            if (value instanceof Font) {
                Font base = (Font) value;
                UIManager.put(key, new FontUIResource(base.deriveFont(base.getSize2D() + increment)));
            }
        }
        for (Window window : Window.getWindows()) {
            SwingUtilities.updateComponentTreeUI(window);
        }
    }
}
