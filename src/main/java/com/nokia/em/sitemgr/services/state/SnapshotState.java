package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.PState;

import java.net.URL;
import java.util.Map;

/**
 * Snapshot state
 * 
 */
public class SnapshotState extends AbstractState {

    /**
     * Snapshot state
     */
    PState mySnapshotState;

    /**
     * Snapshot Url Mappings
     */
    private Map<String, URL> mySnapshotUrlMappings;

    /**
     * Default constructor
     */
    public SnapshotState() {
    }

    /**
     * Constructor
     * 
     * @param aStatus
     *            given status
     */
    public SnapshotState(Status aStatus) {
        super(aStatus);
    }

    /**
     * Constructor
     * 
     * @param aStatus
     *            given status
     * @param aStep
     *            step
     * @param aTimeOut
     *            timeout
     */
    public SnapshotState(Status aStatus, String aStep, long aTimeOut) {
        super(aStatus, aStep, aTimeOut);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.nokia.em.poseidon.services.state.PState#getCopy()
     */
    @Override
    public PState getCopy() {
        try {
            // Neither the nested snapshot state nor the URL map is copied here, so the copy and
            // the original refer to the same objects.
            return (PState) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * Gets the level of this state
     * 
     * @return always all levels
     */
    public PState.Level getLevel() {
        // The level is fixed at ALL, whatever the status.
        return PState.Level.ALL;
    }

    /**
     * Set the snapshot state
     * 
     * @param aSnapshot
     *            given snapshot state
     */
    public void setSnapshotState(PState aSnapshot) {
        // The state is stored as given. It may be null, and it stays null until this is called.
        mySnapshotState = aSnapshot;
    }

    /**
     * Gets the snapshot state
     * 
     * @return snapshot state
     */
    public PState getSnapshotState() {
        return mySnapshotState;
    }

    /**
     * Get the snapshot url mappings as a map containing local filename and url
     * of snapshot
     * 
     * @return snapshot url mappings
     */
    public Map<String, URL> getSnapshotUrlMappings() {
        // This may be null if the mappings were never set. Keys are local filenames and values are
        // snapshot URLs.
        return mySnapshotUrlMappings;
    }

    /**
     * Sets the mappings
     * 
     * @param aMappings
     *            mappings to be set
     */
    public void setSnapshotUrlMappings(Map<String, URL> aMappings) {
        // The map is stored by reference, so later changes by the caller show through the getter.
        mySnapshotUrlMappings = aMappings;
    }

}
