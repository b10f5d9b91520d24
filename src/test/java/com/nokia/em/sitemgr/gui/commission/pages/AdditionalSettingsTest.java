/*
 * Connects once for the class with the device's settings unchanged and drives the additional
 * settings view through AdditionalSettingsJob. One test sets a new account through the
 * user-authentication dialog: a refused password keeps the form open with a balloon, an accepted
 * one brings a SENT status, the device then accepts only the new account, and later snapshot runs
 * log in only with it. The other opens the certificate view and compares its text with values
 * CertificateUtils derives from the device's certificate. Both tests share the one running program
 * and its job.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.gui.certificate.CertificateUtils;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;
import com.nokia.em.sitemgr.LauncherRun;
import com.nokia.widgets.balloon.Balloon;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.security.cert.X509Certificate;

import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import standin.device.Device;

/**
 * Connected to the site: the additional settings page sets a new service account on the device, and
 * shows the device's certificate.
 */
public class AdditionalSettingsTest {
    /**
     * Static because one connection serves both tests.
     */
    private static AdditionalSettingsJob job;

    @BeforeClass
    public static void connect() throws Exception {
        // The identity operator keeps the copied device settings as they are.
        job = new AdditionalSettingsJob(settings -> settings);
    }

    @Test
    public void newCredentialsAreAppliedToTheDevice() throws Exception {
        job.press("AdditionalSettingsPage.UserAuth.Button");
        Dialog form = job.enterCredentials("operator", "password12", "password12");
        // A refused password leaves the form showing, so the same dialog is filled again below.
        assertTrue("a weak password is refused", form.isShowing());
        // balloonShows does not wait; it is read right after enterCredentials' task, which has
        // already handled OK.
        assertTrue(balloonShows("SitemgrMessageFactory.UA_Incorrect_Password_Headline"));

        // enterCredentials finds the same form again, as it is still showing under its title.
        job.enterCredentials("operator", "Ab1cD2e!", "Ab1cD2e!");
        // The first queued status must be SENT, so the refused attempt must have queued none.
        assertEquals(StatusEvent.STATUS.SENT, job.nextStatus());
        assertFalse(form.isShowing());
        assertTrue(Device.current().authenticate("operator", "Ab1cD2e!"));
        assertFalse(Device.current().authenticate("admin", "Secret123!"));

        File snapshot = File.createTempFile("site", ".zip");
        String later = LauncherRun.saveSnapshot("operator", "Ab1cD2e!", snapshot);
        // The new account is also checked through separate launcher runs, so the change holds
        // outside this program's session.
        assertTrue("the device keeps the account\n" + later, later.contains("type=\"info\""));
        later = LauncherRun.saveSnapshot("admin", "Secret123!", snapshot);
        assertTrue(later, later.contains("The user name or password is wrong."));
    }

    @Test
    public void certificateViewShowsTheDevicesCertificate() throws Exception {
        job.press("AdditionalSettingsPage.Certificate.Button");
        X509Certificate certificate = Device.current().getCertificate();
        // The certificate dialog is matched by the subject common name, as its title or as a
        // component's text.
        Dialog dialog = AdditionalSettingsJob.waitForDialog(CertificateUtils.getSubjectCN(certificate));
        assertNotNull(dialog);
        String text = textOf(dialog);
        // Each expected line joins a message key and the value CertificateUtils gives with one
        // space, e.g. the issuer line starts with Certificate.Issued_By_Text.
        assertTrue(text, text.contains("Certificate.Issued_By_Text " + CertificateUtils.getIssuerCN(certificate)));
        assertTrue(text, text.contains("Certificate.Serial_Text " + CertificateUtils.parseSerialNumber(certificate)));
        assertTrue(text, text.contains("Certificate.Fingerprint_Text " + CertificateUtils.parseFingerprint(certificate)));
        // Disposed so the dialog no longer shows for a later waitForDialog.
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /**
     * Returns the first JTextArea's text in depth-first order, or null; a child that yields
     * nothing lets the search go on to its siblings.
     */
    private static String textOf(Container container) {
        for (Component child : container.getComponents()) {
            // A JTextArea is also a Container, so it is tested first and its children are never
            // searched.
            String text = child instanceof JTextArea ? ((JTextArea) child).getText()
                    : child instanceof Container ? textOf((Container) child) : null;
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /**
     * Looks only at showing JWindows whose content pane is a Balloon, and does not wait, so a
     * balloon that appears later is missed.
     */
    private static boolean balloonShows(String title) {
        for (Window window : Window.getWindows()) {
            if (window instanceof JWindow && window.isShowing()
                    && ((JWindow) window).getContentPane() instanceof Balloon
                    && title.equals(((Balloon) ((JWindow) window).getContentPane()).getBalloonTitle())) {
                return true;
            }
        }
        return false;
    }
}
