/* Stand-in for the host framework's snapshot constants: the saving levels and the names of the entries the service writes. */
package com.nokia.em.poseidon.services.snapshot;

public final class PSnapshotConst {
    /** How much the mediators are asked to save. */
    public enum SNAPSHOT_LEVEL {
        ALL_DATA, MOST_IMPORTANT_DATA
    }

    /** The properties-style description entry at the root of the archive. */
    public static final String DESCRIPTION_FILE_NAME = "snapshot_description.properties";

    /** The user's notes, UTF-8 text at the root of the archive. */
    public static final String NOTES_FILE_NAME = "snapshot_notes.txt";

    private PSnapshotConst() {
    }
}
