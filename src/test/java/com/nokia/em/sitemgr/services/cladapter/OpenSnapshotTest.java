/*
 * Runs the program end to end with the snapshot operation. The first test saves a snapshot, then
 * starts the host against a device setup whose site name, unit state and configuration path were
 * rewritten, so any Site-1 or "working" on screen must come from the snapshot. It then checks CL
 * protocol lines, the current state, the frame title, the wizard tables, the read-only refusal of
 * Send and the close sequence. The second test names an archive that does not exist and expects an
 * error result with no progress lines.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.LauncherRun;
import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.CommissionView;
import com.nokia.em.sitemgr.gui.commission.WizardUi;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.commission.BtsParameterPage;

/**
 * A snapshot saved from the command line is opened with the snapshot operation after the device has
 * changed: the element reads the site from it, the program reaches the snapshot state and shows the
 * snapshot's site, units and configuration in snapshot mode; CL's close request ends the program. A
 * snapshot that cannot be opened is reported to CL.
 */
public class OpenSnapshotTest {

    /**
     * The test asserts that no showing dialog has this title after the snapshot opens.
     */
    static final String MINOR_MESSAGE_TITLE = "Compatibility.Master.UpdateRecommendedMinor.Snapshot.Title";

    /**
     * A new folder for each test holds the snapshot and the rewritten device files.
     */
    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    @Test
    public void opensASavedSnapshotInSnapshotMode() throws Exception {
        File snapshot = new File(myFolder.getRoot(), "site.zip");
        // The launcher output is kept as the failure message for the file check.
        String saved = LauncherRun.run(SaveSnapshotTest.saveInput(snapshot, "${cl.xml}", "ALL", "n",
                "sitedata,configuration"));
        assertTrue(saved, snapshot.isFile());

        // The input is one key=value pair per line; the snapshot is given as a file URI.
        HostRun run = new HostRun("operation=snapshot\nparam.cl_xml_url=${cl.xml}\nparam.snapshot_url=" + snapshot.toURI()
                + "\n", changedDevice());
        String output = run.waitFor("CL -> ShowGui");
        assertTrue(output, output.contains("CL <- ProgressTasks 60 [Reading the snapshot]"));
        assertTrue(output, output.contains("CL <- OperationFinished message=\"\" function=\"\" type=\"\""));

        PState state = PoseidonRuntime.getRuntime().getService(PStateManager.class).getCurrentState();
        assertTrue(String.valueOf(state), state instanceof SnapshotState);
        assertEquals(PState.Status.CURRENT, state.getStatus());
        // The state maps the snapshot's BTS/site.properties entry, so the site settings are read
        // from the archive.
        assertTrue(((SnapshotState) state).getSnapshotUrlMappings().containsKey("BTS/site.properties"));
        assertEquals("admin", PoseidonRuntime.getRuntime().getService(PSnapshotService.class).getSnapshotInfo().getUserName());

        final JFrame frame = run.shownFrame();
        assertNotNull(output, frame);
        // The site name must be Site-1 from the snapshot, not Changed-Site from the device.
        String title = waitForTitle(frame, "SitemgrTitleBuilder.Snapshot");
        assertTrue(title, title.startsWith("Site-1 - "));
        assertTrue(title, title.endsWith(" - admin"));
        assertNull(dialog(MINOR_MESSAGE_TITLE));

        // the snapshot view shows the archive's units and configuration, not the changed device's
        CommissionController view = WizardUi.openWizard(frame, CommissionView.class);
        // The units table fills in later, so the test waits for the table named EqInfo.ORIGINAL
        // before reading it.
        WizardUi.await("the units show", () -> WizardUi.find(frame, JTable.class, t -> "EqInfo.ORIGINAL".equals(t.getName())) != null);
        JTable units = WizardUi.find(frame, JTable.class, t -> "EqInfo.ORIGINAL".equals(t.getName()));
        // The device now says "faulty", so "working" in column 3 of the first row shows that the
        // snapshot's units are displayed.
        assertEquals("working", WizardUi.edt(() -> units.getValueAt(0, 3)));
        IntroductionPage intro = ((CommissionSessionImpl) view.getMySession()).getIntroductionPage();
        // Reconfiguration leads on to the parameter page that shows the configuration.
        WizardUi.edt(() -> WizardUi.button((Container) intro.getView(), "IntroductionView.Type.Reconfiguration").doClick());
        WizardUi.next(view, BtsParameterPage.class);
        JTable parameters = WizardUi.find(frame, JTable.class, t -> "BtsParameterPage.Table".equals(t.getName()));
        assertEquals("Site-1", WizardUi.edt(() -> parameters.getValueAt(0, 2)));

        // a snapshot is read-only: Send is refused with the read-only notice
        WizardUi.next(view, SendPage.class);
        SendPage send = (SendPage) view.getCurrentPage();
        // The click is posted rather than run through edt, so the test thread can wait for the
        // notice window while the click is handled.
        SwingUtilities.invokeLater(WizardUi.button((Container) send.getView(), "SendView.Send")::doClick);
        Window notice = WizardUi.awaitWindowWith("ReadOnly_Warning_Text");
        WizardUi.edt(() -> WizardUi.button(notice, "CloseButton").doClick());
        // After the notice is closed, Next stays enabled, so the refused send does not block the
        // wizard.
        assertTrue(WizardUi.edt(() -> view.getView().getNextButton().isEnabled()));

        run.send("CloseRequest");
        // The exit confirmation has to be answered before the program reports ManagerClosed.
        WizardUi.answer("ExitAction_Text");
        assertTrue(run.waitFor("CL <- ManagerClosed").contains("CL <- ManagerClosed"));
    }

    @Test
    public void aSnapshotThatCannotBeOpenedIsReportedToCL() throws Exception {
        String output = LauncherRun.run("operation=snapshot\nparam.cl_xml_url=${cl.xml}\nparam.snapshot_url="
                + new File(myFolder.getRoot(), "missing.zip").toURI() + "\n");
        // The error message must name missing.zip, and the type must be "error".
        assertTrue(output, output.matches("(?s).*CL <- OperationFinished message=\"[^\"]*missing\\.zip[^\"]*\" function=\"\" type=\"error\".*"));
        assertFalse(output, output.contains("CL <- ProgressTasks"));
    }

    /** The stand-in device with its site name, units and configuration changed after the snapshot. */
    private File changedDevice() throws Exception {
        // The files are rewritten in a chain: elements.xml points to the new site.properties,
        // which points to the new configuration.xml. Each replace swaps the stubs path for the
        // temporary copy.
        File configuration = myFolder.newFile("configuration.xml");
        Files.writeString(configuration.toPath(), Files.readString(new File("stubs/device/configuration.xml").toPath())
                .replace("Site-1", "Changed-Site"));
        File settings = myFolder.newFile("site.properties");
        Files.writeString(settings.toPath(), Files.readString(new File("stubs/device/site.properties").toPath())
                .replace("Site-1", "Changed-Site").replace("working", "faulty")
                .replace("stubs/device/configuration.xml", configuration.getPath()));
        File elements = myFolder.newFile("elements.xml");
        Files.writeString(elements.toPath(), Files.readString(new File("stubs/conf/elements.xml").toPath())
                .replace("stubs/device/site.properties", settings.getPath()));
        return elements;
    }

    /** Waits until the frame's title holds the text; returns the title. */
    static String waitForTitle(JFrame frame, String text) throws Exception {
        // Polls at most 100 times, 50 ms apart, so about 5 seconds, while the title is null or
        // lacks the text.
        for (int i = 0; i < 100 && (frame.getTitle() == null || !frame.getTitle().contains(text)); i++) {
            Thread.sleep(50);
        }
        // Running an empty task on the event thread and waiting for it lets pending events finish
        // before the title is checked.
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(frame.getTitle(), frame.getTitle().contains(text));
        return frame.getTitle();
    }

    /** The showing dialog with the title, or null. */
    static JDialog dialog(String title) throws Exception {
        // Flushes the event queue first, so that windows opened by queued events count.
        SwingUtilities.invokeAndWait(() -> { });
        for (Window window : Window.getWindows()) {
            // Only showing JDialogs whose title matches exactly are considered; the first one in
            // Window.getWindows order is returned.
            if (window instanceof JDialog && window.isShowing() && title.equals(((JDialog) window).getTitle())) {
                return (JDialog) window;
            }
        }
        return null;
    }
}
