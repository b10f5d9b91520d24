package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.LauncherRun;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A snapshot saved from the command line is opened with the snapshot operation: the element reads the
 * site from it, the program reaches the snapshot state and shows the window in snapshot mode.
 */
public class OpenSnapshotTest {

    static final String MINOR_MESSAGE_TITLE = "Compatibility.Master.UpdateRecommendedMinor.Snapshot.Title";

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @Test
    public void opensASavedSnapshotInSnapshotMode() throws Exception {
        File snapshot = new File(myFolder.getRoot(), "site.zip");
        String saved = LauncherRun.run(SaveSnapshotTest.saveInput(snapshot, "${cl.xml}", "ALL", "n", "sitedata"));
        assertTrue(saved, snapshot.isFile());

        HostRun run = new HostRun("operation=snapshot\nparam.cl_xml_url=${cl.xml}\nparam.snapshot_url=" + snapshot.toURI() + "\n");
        String output = run.waitFor("CL -> ShowGui");
        assertTrue(output, output.contains("CL <- ProgressTasks 60 [Reading the snapshot]"));
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));

        PState state = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
        assertTrue(String.valueOf(state), state instanceof SnapshotState);
        assertEquals(PState.Status.CURRENT, state.getStatus());
        assertTrue(((SnapshotState) state).getSnapshotUrlMappings().containsKey("BTS/site.properties"));
        assertEquals("admin", PoseidonRuntime.getRuntime().getService(PSnapshotService.class).getSnapshotInfo().getUserName());

        final JFrame frame = run.shownFrame();
        assertNotNull(output, frame);
        String title = waitForTitle(frame, "SitemgrTitleBuilder.Snapshot");
        assertTrue(title, title.startsWith("Site-1 - "));
        assertTrue(title, title.endsWith(" - admin"));
        assertNull(dialog(MINOR_MESSAGE_TITLE));

        SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        assertTrue(run.waitFor("CL <- ManagerClosed").contains("ManagerClosed closeCL=true"));
    }

    /** Waits until the frame's title holds the text; returns the title. */
    static String waitForTitle(JFrame frame, String text) throws Exception {
        for (int i = 0; i < 100 && (frame.getTitle() == null || !frame.getTitle().contains(text)); i++) {
            Thread.sleep(50);
        }
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.getTitle(), frame.getTitle().contains(text));
        return frame.getTitle();
    }

    /** The showing dialog with the title, or null. */
    static JDialog dialog(String title) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }
}
