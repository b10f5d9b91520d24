/* Stand-in for the host framework's snapshot GUI listener: told when a snapshot save starts and ends. */
package com.nokia.em.poseidon.services.snapshot;

public interface PSnapshotGuiListener {
    void operationStarted(PSnapshotGuiListenerEvent event);

    void operationFinished(PSnapshotGuiListenerEvent event);
}
