/*
 * Runs a connect from CL input and waits for the request to show the window. It checks the
 * progress events, the shown frame's title and a status bar label. The label is found by walking
 * the frame's component tree.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Connect with the stand-in device's user and password: every step reported, the window shown with
 * the site and user in its title and the account role in the status bar.
 */
public class ConnectTest {

    @Test
    public void connectsAndShowsTheSite() throws Exception {
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\nparam.localIP=true\n");
        String output = run.waitFor("CL -> ShowGui");
        // The four task names must appear in this order within one ProgressTasks line that starts
        // with 60.
        assertTrue(output.contains("CL <- ProgressTasks 60 [Connecting to the site, Checking the certificate, "
                + "Authenticating the user, Reading site data]"));
        assertTrue(output.contains("CL <- ProgressTaskStarted Authenticating the user"));
        assertTrue(output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));

        JFrame frame = run.shownFrame();
        assertNotNull(output, frame);
        assertTrue(frame.getTitle(), frame.getTitle().startsWith("Site-1 - "));
        assertTrue(frame.getTitle(), frame.getTitle().endsWith(" - admin"));
        // Running an empty task on the event thread and waiting for it lets queued GUI updates,
        // such as the status bar text, finish before the tree is read.
        SwingUtilities.invokeAndWait(() -> { });
        assertNotNull(find(frame.getContentPane(), "StatusBarAccountRole", "sysAdmin"));
    }

    /**
     * Depth-first search through the container and all nested containers. It returns the first
     * visible JLabel whose name and text both match, or null when none does.
     */
    private static JLabel find(Container container, String name, String text) {
        for (Component child : container.getComponents()) {
            if (child instanceof JLabel && name.equals(child.getName()) && child.isVisible()
                    && text.equals(((JLabel) child).getText())) {
                return (JLabel) child;
            }
            // A JLabel is itself a Container, so a label that does not match is searched as well.
            if (child instanceof Container) {
                JLabel found = find((Container) child, name, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
