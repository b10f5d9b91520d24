/*
 * Starts the host through HostRun with a connect operation and the idle time cut to one second by
 * a system property. It waits for the idle dialog's ok button and checks that the dialog shows the
 * disconnect message key and a countdown bar. It then clicks ok and reads the host's output up to
 * the disconnect line, checking for the automatic-disconnect header and an info-type entry.
 */
package com.nokia.em.sitemgr.services.timeout;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.sitemgr.HostRun;
import com.nokia.em.sitemgr.gui.commission.WizardUi;
import com.nokia.em.sitemgr.operations.close.DisconnectJob;

import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * An idle user (the idle tracker stand-in shortened to a second) gets the idle message and its countdown;
 * accepting it disconnects with the automatic-disconnect error.
 */
public class IdleTimeoutTest {
    @Test
    public void idleUserIsDisconnected() throws Exception {
        // A system property is process-wide, so it is set before the host starts and stays set for
        // any later test in this JVM.
        System.setProperty("standin.idle.seconds", "1");
        HostRun run = new HostRun("operation=connect\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=admin\nparam.passWord=Secret123!\n");
        assertNotNull(run.shownFrame());
        JButton ok = DisconnectJob.waitForButton("ok");
        assertNotNull("the idle countdown", ok);
        Window dialog = SwingUtilities.getWindowAncestor(ok);
        // The dialog's texts are passed as the failure message, so a failing run shows what the
        // dialog held.
        assertTrue(WizardUi.texts(dialog).toString(), WizardUi.texts(dialog).contains("State.Timeout.Disconnect.Message"));
        assertNotNull("the countdown bar", WizardUi.find(dialog, JProgressBar.class));
        SwingUtilities.invokeAndWait(ok::doClick);
        // Blocks until the output shows the disconnect line, then returns the output so far for
        // the checks below.
        String output = run.waitFor("CL <- ManagerDisconnected");
        assertTrue(output, output.contains("State.Timeout.AutoDisconnect_CL_Header"));
        assertTrue(output, output.contains("type=\"info\""));
    }
}
