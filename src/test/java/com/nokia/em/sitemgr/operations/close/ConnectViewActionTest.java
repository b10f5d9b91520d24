/*
 * Clicks ConnectAction without answering any question and checks that CL is told connectview
 * before the close.
 */
package com.nokia.em.sitemgr.operations.close;

import org.junit.Test;

/** Connect (to another site) leaves to CL's connect view without a question. */
public class ConnectViewActionTest {
    @Test
    public void leavesToTheConnectView() throws Exception {
        DisconnectJob job = new DisconnectJob();
        job.choose("ConnectAction", null);
        job.assertDisconnectedTo("connectview");
    }
}
