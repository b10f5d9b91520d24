/*
 * Stand-in for the host framework's snapshot service. A snapshot is a zip archive: opening unzips it,
 * saving collects the mediators' files, the description and the notes into one.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Map;

public interface PSnapshotService {
    /** Unzips the snapshot and returns its entries: entry name ("dir/file.xml") to the URL of the unzipped file. */
    Map<String, URL> openSnapshot(URL url) throws IOException;

    /** The description of the snapshot opened last, or null when none is open. */
    SnapshotInfo getSnapshotInfo();

    /** Forgets the open snapshot and deletes its unzipped files. */
    void closeSnapshot();

    /** Starts saving on a worker thread; the GUI listeners hear when it starts and ends. */
    void saveSnapshot(File target, PSnapshotConst.SNAPSHOT_LEVEL level, String notes);

    void cancelSnapshotSaving();

    boolean isSaving();

    void addGuiListener(PSnapshotGuiListener listener);

    void removeGuiListener(PSnapshotGuiListener listener);
}
