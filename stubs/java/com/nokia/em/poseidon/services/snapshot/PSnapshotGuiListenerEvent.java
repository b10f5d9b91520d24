/* Stand-in for the host framework's snapshot GUI event: the kind of start or end of a save, and its target file. */
package com.nokia.em.poseidon.services.snapshot;

import java.io.File;
import java.util.EventObject;

public class PSnapshotGuiListenerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum Type {
        /** Saving has begun. */
        STARTED,
        /** Every mediator saved its data and the archive was written. */
        SUCCESS,
        /** The archive was written, but at least one mediator failed or did not answer. */
        MEDIATORS_FAILED_SAVING,
        /** Saving could not start, or the archive could not be written. */
        SNAPSHOT_SAVING_FAILED,
        /** Saving was cancelled; no archive was written. */
        CANCELLED
    }

    private final Type myType;
    private final File mySnapshotFile;
    private final String myMessage;

    public PSnapshotGuiListenerEvent(Object source, Type type, File snapshotFile, String message) {
        super(source);
        myType = type;
        mySnapshotFile = snapshotFile;
        myMessage = message;
    }

    public Type getType() {
        return myType;
    }

    public File getSnapshotFile() {
        return mySnapshotFile;
    }

    public String getMessage() {
        return myMessage;
    }

    @Override
    public String toString() {
        return "PSnapshotGuiListenerEvent[" + myType + ", " + mySnapshotFile + (myMessage == null ? "" : ", " + myMessage) + "]";
    }
}
