/* Stand-in for the host framework's snapshot change listener: a mediator reports through it that its part of a save ended. */
package com.nokia.em.poseidon.services.snapshot;

public interface PSnapshotChangeListener {
    void savingCompleted(PSnapshotMediator mediator);

    void savingCancelled(PSnapshotMediator mediator);
}
