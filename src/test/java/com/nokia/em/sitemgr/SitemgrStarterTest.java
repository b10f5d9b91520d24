/*
 * Starts the program in this JVM through HostRun with a createscf operation and checks the CL
 * transcript and main window up to ShowGui. It then closes the window and waits for the close
 * report.
 */
package com.nokia.em.sitemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.navigation.NavigationPanel;

import java.awt.Component;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start in file mode, as the launcher runs it: SCF-creation operation, window shown, window closed.
 */
public class SitemgrStarterTest {

    @Test
    public void startsInFileModeAndClosesWithTheWindow() throws Exception {
        HostRun run = new HostRun("operation=createscf\nparam.cl_xml_url=${cl.xml}\n");
        String output = run.waitFor("CL -> ShowGui");
        assertTrue(output.contains("CL <- Initialized"));
        // Splitting the text before ShowGui on the response marker gives one more piece than there
        // are responses: one response gives two pieces, so the count is 1.
        assertEquals("the start operation is answered once", 1,
                output.substring(0, output.indexOf("CL -> ShowGui")).split("CL <- Response").length - 1);
        assertTrue(output.contains("CL <- ProgressTasks"));
        assertTrue(output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));

        final JFrame frame = run.shownFrame();
        assertNotNull(output, frame);
        assertTrue(frame.getTitle(), frame.getTitle().contains("FileMode"));
        assertNotNull(PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu().get("View"));
        // An empty task, run on the event thread and waited for, lets pending UI work finish
        // before visibility is read.
        SwingUtilities.invokeAndWait(() -> { });
        for (Component child : frame.getContentPane().getComponents()) {
            if (child instanceof NavigationPanel) {
                assertFalse("navigation panel hidden in file mode", child.isVisible());
            }
        }

        // Dispatches the closing event on the event thread, as a user's close would arrive.
        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        output = run.waitFor("CL <- ManagerClosed");
        assertTrue(output.contains("ManagerClosed closeCL=true"));
        // No line anywhere in the transcript may contain Exception.
        assertEquals(-1, output.indexOf("Exception"));
    }
}
