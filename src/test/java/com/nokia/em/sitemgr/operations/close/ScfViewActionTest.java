/*
 * Answers cancel first and checks the site is still connected, then chooses the action again on
 * the same run, answers ok and checks CL is told scfview.
 */
package com.nokia.em.sitemgr.operations.close;

import org.junit.Test;

/** Opening the SCF view asks first: "no" keeps the connection, "yes" leaves to CL's SCF view. */
public class ScfViewActionTest {
    @Test
    public void asksThenLeavesToTheScfView() throws Exception {
        DisconnectJob job = new DisconnectJob();
        job.choose("CommissioningFileAction", "cancel");
        job.assertStillConnected();
        job.choose("CommissioningFileAction", "ok");
        job.assertDisconnectedTo("scfview");
    }
}
