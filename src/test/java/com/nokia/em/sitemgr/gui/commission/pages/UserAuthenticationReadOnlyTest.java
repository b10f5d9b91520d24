/*
 * Launches against a device copy whose account role is read-only, enters a new account through the
 * user-authentication dialog and expects the refusal dialog; after Close, the service must report
 * FAILED while the device keeps its original account and rejects the new one.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;

import java.awt.Dialog;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

import standin.device.Device;

/** A read-only account cannot set new credentials: the code's dialog says so and the device keeps its account. */
public class UserAuthenticationReadOnlyTest {

    @Test
    public void readOnlyUserIsRefused() throws Exception {
        // Both the role and the read-only flag are rewritten; where either text is missing from
        // the properties, that setting stays as copied.
        AdditionalSettingsJob job = new AdditionalSettingsJob(settings -> settings
                .replace("user.role=sysAdmin", "user.role=readOnlyUser").replace("user.readOnly=false", "user.readOnly=true"));
        job.press("AdditionalSettingsPage.UserAuth.Button");
        job.enterCredentials("operator", "Ab1cD2e!", "Ab1cD2e!");
        // The refusal dialog is matched by a headline label text, not by its title.
        Dialog refusal = AdditionalSettingsJob.waitForDialog("SitemgrMessageFactory.UA.Cannot.Send_ReadOnly_Headline");
        assertNotNull(refusal);
        // invokeAndWait is used here because Close ends the dialog instead of opening one.
        SwingUtilities.invokeAndWait(((AbstractButton) AdditionalSettingsJob.find(refusal,
                "SitemgrMessageFactory.UA.Action_Close_text"))::doClick);
        // nextStatus would give null, and fail this, if no status came within ten seconds.
        assertEquals(StatusEvent.STATUS.FAILED, job.nextStatus());
        assertFalse(refusal.isShowing());
        assertTrue(Device.current().authenticate("admin", "Secret123!"));
        assertFalse(Device.current().authenticate("operator", "Ab1cD2e!"));
    }
}
