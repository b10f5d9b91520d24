/*
 * Stand-in for the host framework's snapshot mediator: a runtime object that hands files in to a
 * snapshot. The service calls saveSnapshot with the URL of a folder of its own, and the mediator
 * then reports completion or cancellation to its change listener (at once or later).
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;

import java.net.URL;
import java.util.List;

public interface PSnapshotMediator {
    PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level);

    void addSnapshotChangeListener(PSnapshotChangeListener listener);

    void removeSnapshotChangeListener(PSnapshotChangeListener listener);

    void cancelSnapshotSaving();

    void saveSnapshot(URL snapshotURL, PSnapshotConst.SNAPSHOT_LEVEL level);

    /** The parts the user may choose to save, or null when the mediator has none. */
    List<PSaveSnapshotModules> getModules();

    AppDescription getDescription();

    /** False once the mediator can no longer answer; the service then stops waiting for it. */
    boolean stillAlive();
}
