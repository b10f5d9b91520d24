/*
 * Clicks OpenSnapshotAction, answers its question with ok, and checks CL is told snapshotview
 * before the close.
 */
package com.nokia.em.sitemgr.operations.close;

import org.junit.Test;

/** Opening a snapshot asks first, then leaves to CL's snapshot view. */
public class SnapshotViewActionTest {
    @Test
    public void asksThenLeavesToTheSnapshotView() throws Exception {
        DisconnectJob job = new DisconnectJob();
        job.choose("OpenSnapshotAction", "ok");
        job.assertDisconnectedTo("snapshotview");
    }
}
