/*
 * Starts a createscf run, opens the commission wizard and moves to BtsParameterPage so unsaved
 * work exists, then chooses Exit and answers its question. After the closing line and a
 * half-second wait, no dialog may be showing. ManagerClosed must occur exactly once, shown by its
 * first and last positions in the output being equal.
 */
package com.nokia.em.sitemgr.operations.close;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nokia.em.sitemgr.gui.commission.CommissionController;
import com.nokia.em.sitemgr.gui.commission.CommissionSCFView;
import com.nokia.em.sitemgr.gui.commission.WizardUi;

import java.awt.Dialog;
import java.awt.Window;
import java.util.Arrays;

import org.junit.Test;

/** File › Exit while an SCF is being made asks once: "exit" ends the program with one ManagerClosed. */
public class ExitWithUnsavedScfTest {
    @Test
    public void asksOnceThenCloses() throws Exception {
        WizardUi ui = new WizardUi("operation=createscf\nparam.cl_xml_url=${cl.xml}\n");
        CommissionController wizard = WizardUi.openWizard(ui.myFrame, CommissionSCFView.class);
        WizardUi.next(wizard, standin.commission.BtsParameterPage.class);

        WizardUi.clickMenu("ExitAction");
        WizardUi.answer("ExitAction_Text");
        String output = ui.myRun.waitFor("CL <- ManagerClosed");
        Thread.sleep(500);
        assertFalse("asked again", Arrays.stream(Window.getWindows())
                .anyMatch(window -> window instanceof Dialog && window.isShowing()));
        assertEquals(output, output.indexOf("ManagerClosed"), ui.myRun.output().lastIndexOf("ManagerClosed"));
    }
}
