/*
 * Writes a copy of the CL xml with the snapshot interface version raised from 1.0.0.0.0 to
 * 1.1.0.0.0 and saves a snapshot with it in a separate launcher process. It then opens that
 * snapshot with the usual CL xml. OpenSnapshotTest's helpers wait for the snapshot title and find
 * the minor-version dialog, which is then disposed.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.LauncherRun;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * A snapshot saved through a snapshot interface of a newer minor version than the launcher's: opening it
 * tells the user so, and the snapshot still opens.
 */
public class OpenSnapshotMinorVersionTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @Test
    public void newerMinorVersionShowsTheCompatibilityMessage() throws Exception {
        File newerClXml = myFolder.newFile("cl.xml");
        // The replace only changes the file when the stub's interface line matches exactly;
        // otherwise the copy stays the same and no message would appear.
        Files.writeString(newerClXml.toPath(), Files.readString(new File("stubs/cl/cl.xml").toPath()).replace(
                "<Interface operation=\"snapshot\" version=\"1.0.0.0.0\"/>", "<Interface operation=\"snapshot\" version=\"1.1.0.0.0\"/>"));
        File snapshot = new File(myFolder.getRoot(), "site.zip");
        // MOST coverage, no notes and only site data keep the save small; only the interface
        // version matters here.
        String saved = LauncherRun.run(SaveSnapshotTest.saveInput(snapshot, newerClXml.toURI().toString(), "MOST", "n", "sitedata"));
        assertTrue(saved, snapshot.isFile());

        HostRun run = new HostRun("operation=snapshot\nparam.cl_xml_url=${cl.xml}\nparam.snapshot_url=" + snapshot.toURI() + "\n");
        String output = run.waitFor("CL -> ShowGui");
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));
        JFrame frame = run.shownFrame();
        assertNotNull(output, frame);
        // Waiting for the snapshot title first makes sure the snapshot has opened before the
        // dialog is looked up.
        OpenSnapshotTest.waitForTitle(frame, "SitemgrTitleBuilder.Snapshot");
        JDialog message = OpenSnapshotTest.dialog(OpenSnapshotTest.MINOR_MESSAGE_TITLE);
        assertNotNull("no minor-version message", message);
        // The dialog is disposed on the event thread so it does not stay open after the test.
        SwingUtilities.invokeAndWait(message::dispose);
    }
}
