/*
 * Launches the program against a device copy whose account is read-only, then reads menu items
 * from the UserInterface service's menu map and opens dialogs from them. About and Thread dump are
 * clicked with invokeLater and found by polling for a showing dialog whose title, a text area's
 * text or a component name matches; each is disposed before the next step. Last, an exception
 * escaping a plain thread must bring up the program's error dialog.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.HostRun;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Connected with a read-only account: the menus hold the program's actions, the write actions are
 * disabled, and About, Thread dump and the unexpected-error dialog open from the window.
 */
public class MenuActionsTest {

    /**
     * Returns the item registered under the action name; the cast assumes it is a button.
     */
    private static AbstractButton item(String name) {
        return (AbstractButton) PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu().get(name);
    }

    /**
     * Polls about five seconds (100 tries, 50 ms apart) and returns null when nothing matches.
     */
    private static Dialog waitForDialog(String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing() && contains(window, text)) {
                    return (Dialog) window;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /**
     * Tests the component, then its descendants depth-first; a text area matches when its text
     * contains the text, titles and names only when equal.
     */
    private static boolean contains(Component component, String text) {
        if (component instanceof Dialog && text.equals(((Dialog) component).getTitle())
                || component instanceof JTextArea && ((JTextArea) component).getText().contains(text)
                || text.equals(component.getName())) {
            return true;
        }
        if (component instanceof Container) {
            for (Component child : ((Container) component).getComponents()) {
                if (contains(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void menusRulesAndDialogs() throws Exception {
        File dir = Files.createTempDirectory("device").toFile();
        Files.copy(new File("stubs/device/certificate.pem").toPath(), new File(dir, "certificate.pem").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        File device = new File(dir, "site.properties");
        // The same device copy AdditionalSettingsJob builds, with role and read-only flag
        // rewritten to a read-only account.
        Files.writeString(device.toPath(), Files.readString(new File("stubs/device/site.properties").toPath())
                .replace("user.role=sysAdmin", "user.role=readOnlyUser").replace("user.readOnly=false", "user.readOnly=true"));
        File elements = new File(dir, "elements.xml");
        Files.writeString(elements.toPath(), Files.readString(new File("stubs/conf/elements.xml").toPath())
                .replace("stubs/device/site.properties", device.getPath()));
        // The input equals WizardUi.CONNECT; the elements file points the program at this run's
        // device copy.
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\n", elements);
        assertNotNull(run.output(), run.shownFrame());
        // Flushes the events queued during launch before the items' states are read.
        SwingUtilities.invokeAndWait(() -> { });

        assertTrue(item("DisconnectAction").isVisible());
        assertTrue(item("SiteInfoAction").isEnabled());
        // The connected account is read-only, so the backup action must stay disabled even though
        // Site info is enabled.
        assertFalse("read-only user cannot back up", item("BackupCommissioningAction").isEnabled());

        // invokeLater because About opens a dialog; the item is looked up and clicked on the event
        // thread.
        SwingUtilities.invokeLater(() -> item("AboutAction").doClick());
        Dialog about = waitForDialog("AboutBox");
        assertNotNull(about);
        SwingUtilities.invokeAndWait(about::dispose);

        SwingUtilities.invokeLater(() -> item("ThreadDumpAction").doClick());
        // The dump is matched by text its text area must contain for the event thread.
        Dialog dump = waitForDialog("Thread name=AWT-EventQueue-0");
        assertNotNull(dump);
        SwingUtilities.invokeAndWait(dump::dispose);

        // The exception escapes this thread and reaches the default uncaught-exception handler;
        // the assertion expects the program's error dialog as a result.
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("broken");
        });
        failing.start();
        // join makes sure the handler has run before polling begins.
        failing.join();
        assertNotNull(waitForDialog("SitemgrExceptionHandler_BasicErrorDialog_title"));
    }
}
