/*
 * Runs the SCF-creation wizard in file mode from end to end. It moves from the introduction page
 * to the BTS parameter page, edits btsName, saves through the Summary page and starts a new file.
 * It then builds a second SCF from a template and saves that too. The helpers save and startNew
 * wrap the Summary page's save dialog and the new-file question, both driven through WizardUi on
 * the event thread.
 */
package com.nokia.em.sitemgr.gui.commission;

import static com.nokia.em.sitemgr.gui.commission.WizardUi.await;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.button;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.distNames;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.edt;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.file;
import static com.nokia.em.sitemgr.gui.commission.WizardUi.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.SummaryPage;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * In file mode the navigation panel's view is the SCF-creation wizard: a user makes a new SCF with a
 * value of its own, saves it under the offered name, starts again and saves one from a template.
 */
public class ScfCreationWizardTest {

    @Test
    public void savesANewScfAndOneFromATemplate() throws Exception {
        // Starts fresh in file mode with the createscf operation.
        WizardUi ui = new WizardUi("operation=createscf\nparam.cl_xml_url=${cl.xml}\n");
        CommissionController wizard = WizardUi.openWizard(ui.myFrame, CommissionSCFView.class);
        CommissionSessionImpl session = (CommissionSessionImpl) wizard.getMySession();
        IntroductionPage intro = session.getIntroductionPage();

        WizardUi.next(wizard, standin.commission.BtsParameterPage.class);
        JTable table = find(ui.myFrame, JTable.class, t -> "BtsParameterPage.Table".equals(t.getName()));
        // Row 0 holds btsName in column 1; its value sits in column 2, which is set to Alpha.
        assertEquals("btsName", edt(() -> table.getValueAt(0, 1)));
        edt(() -> table.setValueAt("Alpha", 0, 2));
        File saved = save(wizard);
        // The offered name ends in today's date as yyyyMMdd, so the expected name is built from
        // the same format.
        assertEquals("CommissionUtils.Commissioning_Site-1_CommissionableElement.Name.BTS_"
                + new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".xml", saved.getName());
        assertTrue(Files.readString(saved.toPath()).contains("<p name=\"btsName\">Alpha</p>"));
        startNew(wizard, intro);

        // Uses the device configuration as the template, with an extra LNCEL-2 object added at the
        // end of cmData.
        File template = file("template.xml", Files.readString(ui.myConfiguration.toPath()).replace("</cmData>",
                "<managedObject class=\"LNCEL\" distName=\"MRBTS-1/LNBTS-1/LNCEL-2\" version=\"1.0\" operation=\"create\">"
                        + "<p name=\"phyCellId\">2</p></managedObject></cmData>"));
        edt(() -> button((Container) intro.getView(), "IntroductionScfView.Template.Check").doClick());
        WizardUi.chooseTemplate(intro, template);
        // Saving from the template keeps the same objects, compared by their distNames.
        assertEquals(distNames(template), distNames(save(wizard)));
        startNew(wizard, intro);
        // After the second new start the session is inactive and holds only the introduction page
        // again.
        assertFalse(session.isActive());
        assertEquals(List.of(intro), session.getPages());
    }

    /** Goes on to the Summary page and saves the SCF there with Finish. */
    private static File save(CommissionController wizard) throws Exception {
        WizardUi.next(wizard, SummaryPage.class);
        WizardUi.finish(wizard);
        // Finish asks how to go on; the save action is chosen, and the file is saved into a fresh
        // directory.
        WizardUi.answer("SummaryView.Save_Action");
        return WizardUi.saveInto(Files.createTempDirectory("scf").toFile());
    }

    /** Answers the question that follows the save: a new file. */
    private static void startNew(CommissionController wizard, IntroductionPage intro) throws Exception {
        // Waits for the new-file question, then picks New and presses Create in the same window
        // within one event-thread task.
        AbstractButton newFile = WizardUi.awaitButton("SummaryView.CreateNewFile_New");
        edt(() -> {
            newFile.doClick();
            button(SwingUtilities.getWindowAncestor(newFile), "SummaryView.CreateNewFile_Create").doClick();
        });
        await("back at the start", () -> wizard.getCurrentPage() == intro);
    }
}
