/*
 * Drives the commissioning wizard through its Swing UI against a connected site, and checks the
 * session logic beneath it. Before any test runs, one WizardUi connection is made and one plan
 * text is built from the device's configuration file. The end-to-end test clicks through the
 * introduction, send, test and report pages. The other tests build a session with newSession,
 * start it with start, and inspect validation results, page groups and send outcomes. Tests that
 * change the device's "configuration" setting restore it and reset the session in a finally block,
 * so later tests see the original device.
 */
package com.nokia.em.sitemgr.gui.commission;

import static com.nokia.em.sitemgr.gui.commission.WizardUi.await;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.awaitShowing;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.button;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.edt;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.file;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.find;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.next;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.LauncherRun;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionFileChooser;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionView;
import com.nokia.em.sitemgr.gui.commission.pages.ReportPage;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.gui.commission.pages.TestPage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup.Level;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.commission.BtsElement;
import standin.device.Device;

/**
 * Connected to the site, the commissioning wizard opened from the navigation panel: a plan the test
 * makes is validated, sent to the device, tested and reported; faulty plans are refused; and the
 * grouping and sending branches of the session that the job rests on.
 */
public class CommissioningWizardTest {
    /**
     * Created once in connect and shared by every test; its myConfiguration file is the device
     * configuration the tests restore to.
     */
    private static WizardUi ui;
    private static String plan;

    @BeforeClass
    public static void connect() throws Exception {
        ui = new WizardUi(WizardUi.CONNECT);
        // Every ">1300<" in the device's configuration becomes ">1500<", so later checks can look
        // for 1500 to tell whether this plan reached the device.
        plan = Files.readString(ui.myConfiguration.toPath()).replace(">1300<", ">1500<");
    }

    /** A wizard created as the navigation item creates it, with all targets chosen. */
    private static CommissionSessionImpl newSession() throws Exception {
        // Session creation and the view reset run inside edt, as the class's other Swing calls do,
        // and the session is handed back to the caller.
        return edt(() -> {
            CommissionSessionImpl session = (CommissionSessionImpl) CommissionControllerFactory
                    .createCommission(CommissionMode.COMMISSIONING).getMySession();
            ((IntroductionView) session.getIntroductionPage().getView()).reset();
            return session;
        });
    }

    /** Validates and starts the session as the introduction page's Next does. */
    private static void start(CommissionSessionImpl session, CommissionType type, File scf) throws Exception {
        // The same target list is passed to validation and to startCommission, so both work on the
        // same elements.
        List<CommissionableElement> targets = session.getCommissionableElements();
        // Validation runs on the calling thread; only startCommission goes through edt, and it
        // receives the ScfInformation that validation returned.
        ScfInformation info = session.validateTemplates(null, targets, type, List.of(scf), null,
                session.getIntroductionPage());
        edt(() -> session.startCommission(targets, type, info));
    }

    @Test
    public void commissionsTheSiteFromAPlan() throws Exception {
        CommissionController wizard = WizardUi.openWizard(ui.myFrame, CommissionView.class);
        IntroductionPage intro = ((CommissionSessionImpl) wizard.getMySession()).getIntroductionPage();
        // The Planned type is chosen before the template so that the plan is taken as a plan.
        edt(() -> button((Container) intro.getView(), "IntroductionView.Type.Planned").doClick());
        WizardUi.chooseTemplate(intro, file("plan.xml", plan));
        assertTrue("the plan is taken", intro.isNextEnabled());

        next(wizard, SendPage.class);
        SendPage send = (SendPage) wizard.getCurrentPage();
        edt(() -> button((Container) send.getView(), "SendView.Send").doClick());
        // Sending completes asynchronously, so the test polls until Next is enabled instead of
        // reading the texts at once.
        await("sent", send::isNextEnabled);
        // Joining the view's texts with "|" makes this check that the three phases appear in this
        // order, each followed by Done.
        assertTrue(String.join("|", texts((Container) send.getView())).contains(
                "Validating parameters|Done|Sending parameters|Done|Activating parameters|Done"));
        File snapshot = File.createTempFile("site", ".zip");
        // A fresh snapshot of the device shows what a later start would read.
        LauncherRun.saveSnapshot("admin", "Secret123!", snapshot);
        try (ZipFile zip = new ZipFile(snapshot)) {
            // The archive's BTS configuration must hold the sent value, earfcnDL 1500.
            assertTrue("a later start finds the plan on the device", new String(zip.getInputStream(
                    zip.getEntry("BTS/configuration.xml")).readAllBytes()).contains("<p name=\"earfcnDL\">1500</p>"));
        }
        // The configuration file the test connected with still lacks 1500, so sending did not
        // write the plan back into it.
        assertFalse("the device's first state stays", Files.readString(ui.myConfiguration.toPath()).contains("1500"));

        next(wizard, TestPage.class);
        Container tests = (Container) wizard.getCurrentPage().getPageView();
        edt(() -> button(tests, "TestView.Configuration testButton").doClick());
        // Exactly three "Passed" texts must show; a fourth one would also keep this wait from
        // ending.
        await("tested", () -> texts(tests).stream().filter("Passed"::equals).count() == 3);

        next(wizard, ReportPage.class);
        WizardUi.finish(wizard);
        // The report dialog is answered with its Save action before the directory is chosen.
        WizardUi.answer("ReportView.Save_Action");
        File saved = WizardUi.saveInto(Files.createTempDirectory("report").toFile());
        // The report name starts with the message key, followed by the site name Site-1.
        assertTrue(saved.getName(), saved.getName().startsWith("CommissionUtils.CommissioningReport_Site-1_")
                && saved.getName().endsWith(".txt"));
        String text = Files.readString(saved.toPath());
        // (?s) lets .* cross line breaks, so earfcnDL, one or more spaces, then 1500 may sit
        // anywhere in the report.
        assertTrue(text, text.matches("(?s).*earfcnDL +1500.*") && text.contains("Configuration test: passed"));
    }

    @Test
    public void faultyPlansAreRefusedWithTheCodesMessages() throws Exception {
        CommissionSessionImpl session = newSession();
        JComboBox<?> box = find((Container) session.getIntroductionPage().getView(), JComboBox.class);
        // Posted with invokeLater rather than run through edt, so the test thread is free to wait
        // for the chooser. The popup-invisible event is fired along with the selection, as closing
        // the list would do.
        SwingUtilities.invokeLater(() -> {
            box.setSelectedIndex(0);
            box.firePopupMenuWillBecomeInvisible();
        });
        IntroductionFileChooser chooser = awaitShowing(IntroductionFileChooser.class);
        // The first file renames the LNCEL distName to its parent's, so MRBTS-1/LNBTS-1 occurs
        // twice. The second file has a single LNBTS object and no MRBTS.
        File[] scfs = {file("duplicate.xml", plan.replace("MRBTS-1/LNBTS-1/LNCEL-1", "MRBTS-1/LNBTS-1")),
                file("nomrbts.xml", "<raml version=\"2.0\"><cmData type=\"plan\"><managedObject class=\"LNBTS\""
                        + " distName=\"LNBTS-1\" version=\"1.0\" operation=\"create\"/></cmData></raml>")};
        // Index i here matches scfs[i]: the expected distName and details of the first validation
        // result. "N/A" stands for the case with no object to name.
        String[][] expected = {{"MRBTS-1/LNBTS-1", "Prevalidation.DuplicateDistName"},
                {"N/A", "A base station configuration needs one MRBTS object (MRBTS-1)"}};
        for (int i = 0; i < scfs.length; i++) {
            File scf = scfs[i];
            edt(() -> chooser.setSelectedFile(scf));
            // Validation of the selected file runs asynchronously; the SCF info stays null until
            // it ends.
            await("validated " + scf, () -> chooser.getSelectedFileSCFInfo() != null);
            ScfEntry entry = chooser.getSelectedFileSCFInfo().getEntry(CommissionableElement.ELEMENT_NAME_BTS);
            assertEquals(scf.getName(), ScfValidity.INVALID, entry.getValidity());
            RAMLValidationResult result = entry.getValidationContext().getResults().get(0);
            assertEquals(expected[i][0], result.getDistName());
            assertEquals(expected[i][1], result.getDetails());
            assertTrue(scf.getName(), texts(chooser.getAccessory()).contains(
                    "CommissionMessageFactory.IncorrectFile.TextCommissionMessageFactory.IncorrectFileEnd.Text"));
            // Approving an invalid file must leave the chooser showing.
            edt(chooser::approveSelection);
            assertTrue("refused: the chooser stays", chooser.isShowing());
        }
        edt(chooser::cancelSelection);
        // After cancelling, no plan has been accepted, so Next stays off.
        assertFalse(session.getIntroductionPage().isNextEnabled());
    }

    @Test
    public void aTargetThatBecomesMandatoryCountsAsChosen() throws Exception {
        CommissionSessionImpl session = newSession();
        IntroductionPage intro = session.getIntroductionPage();
        Container view = (Container) intro.getView();
        edt(() -> button(view, "IntroductionView.Type.Manual").doClick());
        // With Manual chosen, clicking the first check box unchecks the only target, which
        // disables Next.
        edt(() -> find(view, JCheckBox.class).doClick());
        assertFalse("no target chosen", intro.isNextEnabled());
        BtsElement bts = (BtsElement) session.getCommissionableElements().get(0);
        // An empty configuration setting followed by refresh is what, per the test name, makes the
        // target mandatory. The finally block restores the path and refreshes again.
        Device.current().set("configuration", "");
        try {
            bts.refresh();
            await("the mandatory target is shown chosen", () -> find(view, JCheckBox.class).isSelected());
            // Next is read through edt so that it sees the state after the check box update.
            assertTrue("Next counts the chosen target", edt(intro::isNextEnabled));
        } finally {
            Device.current().set("configuration", ui.myConfiguration.getPath());
            bts.refresh();
            edt(session::reset);
        }
    }

    @Test
    public void detailedPagesAreSkippedOnlyForAValidPlan() throws Exception {
        CommissionSessionImpl session = newSession();
        File valid = file("plan.xml", plan);
        List<List<Level>> levels = new ArrayList<>();
        // There are three runs: the valid plan as PLANNED, the same file as TEMPLATE, and a
        // PLANNED plan whose every MRBTS-1 becomes MRBTS-2.
        for (Object[] run : new Object[][] {{CommissionType.PLANNED, valid}, {CommissionType.TEMPLATE, valid},
                {CommissionType.PLANNED, file("other.xml", plan.replace("MRBTS-1", "MRBTS-2"))}}) {
            start(session, (CommissionType) run[0], (File) run[1]);
            List<Level> groups = new ArrayList<>();
            // The group levels are collected in session order, so the first assertion checks the
            // order as well as the members.
            session.getGroups().forEach(group -> groups.add(((CommissionWizardGroup) group).getLevel()));
            levels.add(groups);
            // Resetting between runs lets one session serve all three starts.
            edt(session::reset);
        }
        assertEquals("a valid plan is sent as it is", List.of(Level.INTRODUCTION, Level.SETTINGS,
                Level.ADDITIONAL_CONFIGURATION, Level.TESTING, Level.REPORTING), levels.get(0));
        assertTrue("a template is edited", levels.get(1).contains(Level.DETAILED));
        assertTrue("a plan with content errors is edited", levels.get(2).contains(Level.DETAILED));
    }

    @Test
    public void aRefusedTransferFailsTheSendPage() throws Exception {
        CommissionSessionImpl session = newSession();
        start(session, CommissionType.PLANNED, file("plan.xml", plan));
        // The device's current configuration is kept so the end of the test can show that the
        // failed send left it unchanged.
        String before = Files.readString(Device.current().getConfiguration().toPath());
        Device.current().set("configuration", "");
        try {
            // Jumping straight to SETTINGS makes its current page the send page, without clicking
            // through the wizard.
            edt(() -> session.setCurrentGroup(Level.SETTINGS));
            SendPage send = (SendPage) session.getCurrentPage();
            edt(send::sendParams);
            await("refused", () -> texts((Container) send.getView()).contains("Failed"));
            assertFalse("no Next after a failed send", send.isNextEnabled());
            assertTrue("Back to correct the plan", send.isBackEnabled());
        } finally {
            Device.current().set("configuration", ui.myConfiguration.getPath());
            edt(session::reset);
        }
        assertEquals(before, Files.readString(Device.current().getConfiguration().toPath()));
    }
}
