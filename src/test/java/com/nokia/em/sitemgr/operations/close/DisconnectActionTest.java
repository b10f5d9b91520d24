/*
 * Clicks DisconnectAction with no answer and checks that CL is told the view as the literal text
 * null before the close.
 */
package com.nokia.em.sitemgr.operations.close;

import org.junit.Test;

/** Disconnect asks nothing when no data is unsaved, and leaves to CL's own view. */
public class DisconnectActionTest {
    @Test
    public void disconnects() throws Exception {
        DisconnectJob job = new DisconnectJob();
        job.choose("DisconnectAction", null);
        job.assertDisconnectedTo("null");
    }
}
