/*
 * Starts the program connected through HostRun and waits for its frame. A test then clicks a menu
 * action looked up by name in the user interface's menu map. When a question is expected, it
 * presses the dialog button whose action command matches the answer. The assertion methods read
 * the run's output for the lines sent to CL and check the state manager and the frame. Each
 * instance owns one run and its frame.
 */
package com.nokia.em.sitemgr.operations.close;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.services.state.ConnectState;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A connected window from which a user leaves the site through one of the menu actions: the question
 * the code asks, if any, is answered, and CL is told where the user goes.
 */
public final class DisconnectJob {
    private final HostRun myRun;
    private final JFrame myFrame;

    DisconnectJob() throws Exception {
        myRun = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\n");
        myFrame = myRun.shownFrame();
        // The run's output is the failure message, so a start that showed no frame reports what
        // the program printed.
        assertNotNull(myRun.output(), myFrame);
    }

    HostRun run() {
        return myRun;
    }

    /** Chooses the menu action; a question is answered with the command given ("ok" or "cancel"). */
    void choose(String action, String answer) throws Exception {
        AbstractButton item = (AbstractButton) PoseidonRuntime.getRuntime().getService(UserInterface.class)
                .getMenu().get(action);
        // invokeLater lets the click, and any modal question it opens, run without blocking this
        // thread, which then polls for the question's button.
        SwingUtilities.invokeLater(item::doClick);
        if (answer != null) {
            JButton button = waitForButton(answer);
            assertNotNull("the question of " + action, button);
            SwingUtilities.invokeAndWait(button::doClick);
        }
    }

    /** After "no", the site stays connected and CL is told nothing. */
    void assertStillConnected() throws Exception {
        // A fixed half-second wait gives a wrongful disconnect time to show before state, output
        // and frame are checked.
        Thread.sleep(500);
        assertTrue(PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState() instanceof ConnectState);
        assertFalse(myRun.output().contains("ManagerDisconnected"));
        assertTrue(myFrame.isShowing());
    }

    /** After "yes", CL is told the view, hides the window and closes this program. */
    void assertDisconnectedTo(String view) throws Exception {
        // Waits for the closing line first; the trailing space after the view keeps a longer name
        // starting with the same text from matching.
        String output = myRun.waitFor("CL <- ManagerClosed");
        assertTrue(output, output.contains("CL <- ManagerDisconnected view=" + view + " "));
        assertTrue(output, output.contains("CL <- ManagerClosed closeCL=false"));
        assertFalse(myFrame.isShowing());
        assertEquals(-1, output.indexOf("Exception"));
    }

    public static JButton waitForButton(String command) throws InterruptedException {
        // Up to 100 scans 50 ms apart, about five seconds, over every showing dialog; null if none
        // holds a button with this command.
        for (int i = 0; i < 100; i++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof Dialog && window.isShowing()) {
                    JButton button = find(window, command);
                    if (button != null) {
                        return button;
                    }
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static JButton find(Container container, String command) {
        for (Component child : container.getComponents()) {
            if (child instanceof JButton && command.equals(((JButton) child).getActionCommand())) {
                return (JButton) child;
            }
            if (child instanceof Container) {
                JButton found = find((Container) child, command);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
