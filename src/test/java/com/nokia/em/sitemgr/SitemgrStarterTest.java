package com.nokia.em.sitemgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The start in file mode, as the launcher runs it: SCF-creation operation, window shown, window closed.
 */
public class SitemgrStarterTest {

    private final ByteArrayOutputStream myClOutput = new ByteArrayOutputStream();

    private String waitFor(String line) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            String output = new String(myClOutput.toByteArray(), StandardCharsets.UTF_8);
            if (output.contains(line)) {
                return output;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("CL never got: " + line + "\n" + myClOutput);
    }

    @Test
    public void startsInFileModeAndClosesWithTheWindow() throws Exception {
        File input = File.createTempFile("createscf", ".properties");
        try (Writer writer = new FileWriter(input)) {
            writer.write("operation=createscf\nparam.cl_xml_url=" + new File("stubs/cl/cl.xml").toURI() + "\n");
        }
        System.setProperty("poseidon.noexit", "true");
        System.setProperty("poseidon.settings.dir", input.getParentFile().getPath());
        System.setIn(new PipedInputStream(new PipedOutputStream()));
        PrintStream console = System.out;
        System.setOut(new PrintStream(myClOutput, true, "UTF-8"));
        try {
            SitemgrStarter.main(new String[] {"-conffile", "stubs/conf/elements.xml", "-cl", input.getPath()});
            String output = waitFor("CL -> ShowGui");
            assertTrue(output.contains("CL <- Initialized"));
            assertTrue(output.contains("CL <- ProgressTasks"));
            assertTrue(output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));

            final JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
            for (int i = 0; i < 100 && !frame.isShowing(); i++) {
                Thread.sleep(50);
            }
            assertTrue(myClOutput.toString(), frame.isShowing());
            assertTrue(frame.getTitle(), frame.getTitle().contains("FileMode"));
            assertNotNull(PoseidonRuntime.getRuntime().getService(UserInterface.class).getMenu().get("View"));
            SwingUtilities.invokeAndWait(() -> { });
            for (Component child : frame.getContentPane().getComponents()) {
                if (child instanceof com.nokia.widgets.navigation.NavigationPanel) {
                    assertFalse("navigation panel hidden in file mode", child.isVisible());
                }
            }

            SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
            output = waitFor("CL <- ManagerClosed");
            assertTrue(output.contains("ManagerClosed closeCL=true"));
            assertEquals(-1, output.indexOf("Exception"));
        } finally {
            System.setOut(console);
            input.delete();
        }
    }
}
