/*
 * Adds to PState a save flag and an unsaved-data flag that implementations set and query.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.PState;

public interface TerminalState extends PState {

    public void setShouldSave(boolean aShouldSave);
    public boolean shouldSave();

    public boolean unSavedataExists();
    public boolean setUnsavedData(boolean aUnsavedData);

}
