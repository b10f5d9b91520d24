/*
 * Registers the logger, menu bar and user-interface services once, with a temporary settings
 * directory, then drives the preferences dialog as a user would. Each test opens the modal dialog
 * through the action on the event thread and finds fields and buttons by component name. It edits
 * them inside invokeAndWait. It then checks either the refusal (message shown, OK disabled, dialog
 * still open, stored value unchanged) or the values a fresh PreferenceModel reads back.
 */
package com.nokia.em.sitemgr.gui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.log.PLogger;
import com.nokia.em.poseidon.services.ui.UserInterfaceImpl;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;
import com.nokia.em.sitemgr.gui.common.actions.PreferencesAction;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Tools > Preferences...: the dialog opened by PreferencesAction refuses an idle time-out out of the
 * validator's range with its message, and saves accepted values in PSettings through the controller.
 */
public class PreferencesTest {

    @BeforeClass
    public static void registerServices() throws Exception {
        // A fresh temporary directory means the tests read and write only settings made here.
        System.setProperty("poseidon.settings.dir", Files.createTempDirectory("preferences").toString());
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        runtime.addService(new PLogger(), "PLogger", false);
        runtime.addService(new MenuBarService(), "MenuBarService", false);
        runtime.addService(new UserInterfaceImpl(), "UserInterface", true);
    }

    @Test
    public void outOfRangeTimeOutIsRefusedWithMessage() throws Exception {
        // Read before the dialog opens, so the last check can show that neither refused value nor
        // Cancel changed the stored time-out.
        int before = new PreferenceModel().getPreferenceValues().getIdleTimeOut();
        PreferenceView view = openDialog();
        // One value below and one above the range the validator accepts; the same dialog stays
        // open for the second try, and each must be refused the same way.
        for (String minutes : new String[] {"9", "121"}) {
            SwingUtilities.invokeAndWait(() -> {
                find(view, "IdleTimeOut", JTextField.class).setText(minutes);
                find(view, "OK", AbstractButton.class).doClick();
            });
            // The label must show the view's own message text, and OK stays disabled while the
            // field holds a bad value.
            assertEquals(view.getIdleTimeOutMessage(), find(view, "IdleTimeOutMessage", JLabel.class).getText());
            assertFalse(find(view, "OK", AbstractButton.class).isEnabled());
            assertEquals("still open", true, view.isShowing());
        }
        SwingUtilities.invokeAndWait(() -> find(view, "Cancel", AbstractButton.class).doClick());
        assertEquals(before, new PreferenceModel().getPreferenceValues().getIdleTimeOut());
    }

    @Test
    public void acceptedValuesAreSavedInSettings() throws Exception {
        PreferenceView view = openDialog();
        SwingUtilities.invokeAndWait(() -> {
            find(view, "IdleTimeOut", JTextField.class).setText("45");
            find(view, "ViewBarText", JCheckBox.class).setSelected(false);
            find(view, "OK", AbstractButton.class).doClick();
        });
        assertFalse(view.isShowing());
        PreferenceValues saved = new PreferenceModel().getPreferenceValues();
        // The field is in minutes while the stored value is in milliseconds: 45 minutes gives 45 *
        // 60 * 1000 = 2,700,000.
        assertEquals(45 * 60 * 1000, saved.getIdleTimeOut());
        assertFalse(saved.getViewBarText());
    }

    /** Runs the action as the menu does; the modal dialog opens on the event thread. */
    private static PreferenceView openDialog() throws Exception {
        // invokeLater, not invokeAndWait: showing a modal dialog does not return until it closes,
        // so waiting here would hang the test.
        SwingUtilities.invokeLater(() -> new PreferencesAction().actionPerformed(null));
        AtomicReference<PreferenceView> shown = new AtomicReference<>();
        // Polls up to 100 times, 50 ms apart, about five seconds, scanning windows on the event
        // thread; the assertion below fails if none appeared.
        for (int i = 0; i < 100 && shown.get() == null; i++) {
            Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window instanceof PreferenceView && window.isShowing()) {
                        shown.set((PreferenceView) window);
                    }
                }
            });
        }
        assertNotNull("preferences dialog shown", shown.get());
        return shown.get();
    }

    /**
     * Depth-first search by component name and type; returns the first match or null, so a missing
     * component surfaces as a NullPointerException at the caller.
     */
    private static <T> T find(Container parent, String name, Class<T> type) {
        for (Component child : parent.getComponents()) {
            if (name.equals(child.getName()) && type.isInstance(child)) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, name, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
