/*
 * Builds the CL input text for a snapshot save, runs it through LauncherRun and reads the archive
 * back with ZipFile. It checks the description, the notes, the module entries and the copied log
 * files. The three cases are a full save, a save of one module with MOST coverage, and a rejected
 * log coverage that must leave no file. saveInput also builds the archives the snapshot-opening
 * tests open.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.sitemgr.LauncherRun;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Saving a snapshot from the command line, run in a process of its own as CL starts it: it connects to
 * the stand-in device without a window, writes the archive and ends by itself.
 */
public class SaveSnapshotTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    /** The CL input of a save into the given file with the given log coverage, notes and modules. */
    static String saveInput(File snapshot, String clXml, String logCoverage, String notes, String modules) {
        return "operation=savesnapshot\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=" + clXml + "\n"
                + "param.userName=admin\nparam.passWord=Secret123!\nparam.localIP=true\n"
                + "param.snapshotfilename=" + snapshot.toURI() + "\nparam.logcoverage=" + logCoverage + "\n"
                + "param.notesfile=\nparam.notes=" + notes + "\nparam.cancelAfter=0\nparam.lnceldn=\n"
                + "param.modules=" + modules + "\n";
    }

    @Test
    public void savesTheSiteWithItsDescriptionNotesAndLogs() throws Exception {
        File snapshot = new File(myFolder.getRoot(), "site.zip");
        File log = myFolder.newFile("cl.log");
        Files.writeString(log.toPath(), "launcher log\n");
        // cl.bk1 sits beside cl.log but only cl.log is named in the input; the archive must still
        // hold both.
        Files.writeString(myFolder.newFile("cl.bk1").toPath(), "older launcher log\n");
        String output = LauncherRun.run(saveInput(snapshot, "${cl.xml}", "ALL", "Cabinet 2 checked",
                "sitedata,configuration") + "param.cl_log_urls=" + log.toURI() + "\n");

        assertTrue(output, output.contains("CL <- ProgressTasks 60 [Connecting to the site, Checking the certificate, "
                + "Authenticating the user, Reading site data]"));
        assertTrue(output, output.contains("CL <- ProgressTaskStarted SaveSnapshotProgress_Task4"));
        // A successful save finishes with type info, where a connect finishes with an empty type.
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"info\""));
        assertTrue(output, output.contains("CL <- ManagerClosed"));
        // The save never asks CL to show a window.
        assertFalse(output, output.contains("ShowGui"));

        try (ZipFile zip = new ZipFile(snapshot)) {
            SnapshotInfo info = SnapshotInfo.read(zip.getInputStream(zip.getEntry("snapshot_description.properties")));
            assertEquals("admin", info.getUserName());
            // The description starts with the site name entry for Site-1 and mentions a local
            // connection, matching param.localIP=true.
            assertTrue(info.getDescription(), info.getDescription().startsWith("PSitemgrWriteDescOperation.siteName Site-1, "));
            assertTrue(info.getDescription(), info.getDescription().contains("PSitemgrWriteDescOperation.localConnection"));
            assertEquals(1, info.getManagerVersion().getMajor());
            assertEquals("SR1", info.getSoftwareReleaseVersion().getSoftwareReleaseVersion());
            assertEquals("Cabinet 2 checked", text(zip, "snapshot_notes.txt"));

            // The site settings are read back as properties from the BTS folder of the archive.
            Properties site = properties(zip, "BTS/site.properties");
            assertEquals("Site-1", site.getProperty("site.name"));
            // The hw.FSMF entry kept here is absent from the sitedata-only save with MOST coverage
            // below.
            assertEquals("472181A;L1234567;working", site.getProperty("hw.FSMF"));
            // No user.password entry may be written into the archive.
            assertNull(site.getProperty("user.password"));
            // The configuration entry must equal the device's configuration file as text.
            assertEquals(Files.readString(new File("stubs/device/configuration.xml").toPath()),
                    text(zip, "BTS/configuration.xml"));

            // Log files are stored under CLAdapterSnapshotMediator with their own file names.
            assertEquals("launcher log\n", text(zip, "CLAdapterSnapshotMediator/cl.log"));
            assertEquals("older launcher log\n", text(zip, "CLAdapterSnapshotMediator/cl.bk1"));
        }
    }

    @Test
    public void savesOnlyTheChosenModules() throws Exception {
        File snapshot = new File(myFolder.getRoot(), "most.zip");
        // Lower-case most is accepted, so the coverage value is checked without regard to case.
        String output = LauncherRun.run(saveInput(snapshot, "${cl.xml}", "most", "", "sitedata"));
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"info\""));
        try (ZipFile zip = new ZipFile(snapshot)) {
            Properties site = properties(zip, "BTS/site.properties");
            assertEquals("Test lab", site.getProperty("site.location"));
            // With only site data chosen, hw.FSMF and the configuration entry are left out; empty
            // notes give no notes entry, but the description is still written.
            assertNull(site.getProperty("hw.FSMF"));
            assertNull(zip.getEntry("BTS/configuration.xml"));
            assertNull(zip.getEntry("snapshot_notes.txt"));
            assertNotNull(zip.getEntry("snapshot_description.properties"));
        }
    }

    @Test
    public void wrongLogCoverageIsAnError() throws Exception {
        File snapshot = new File(myFolder.getRoot(), "none.zip");
        // SOME is refused before the save starts: the fourth progress task never starts and no
        // archive is written.
        String output = LauncherRun.run(saveInput(snapshot, "${cl.xml}", "SOME", "x", "sitedata"));
        assertTrue(output, output.contains(
                "CL <- OperationFinished message=\"Log coverage must be ALL or MOST\" function=\"\" type=\"error\""));
        // Even after the error the program closes by itself.
        assertTrue(output, output.contains("CL <- ManagerClosed"));
        assertFalse(output, output.contains("SaveSnapshotProgress_Task4"));
        assertFalse(snapshot.exists());
    }

    /**
     * Reads an entry as UTF-8 text; the test fails with the entry name when the entry is missing.
     */
    private static String text(ZipFile zip, String entry) throws IOException {
        ZipEntry found = zip.getEntry(entry);
        assertNotNull(entry, found);
        return new String(zip.getInputStream(found).readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Loads the entry through a UTF-8 reader rather than Properties.load(InputStream), which reads
     * ISO-8859-1.
     */
    private static Properties properties(ZipFile zip, String entry) throws IOException {
        ZipEntry found = zip.getEntry(entry);
        assertNotNull(entry, found);
        Properties properties = new Properties();
        properties.load(new InputStreamReader(zip.getInputStream(found), StandardCharsets.UTF_8));
        return properties;
    }
}
