package com.nokia.em.sitemgr.services.ratfilter;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

/**
 * RATFilter is a filter that is used for different kind of RAT data.
 */
public class RATFilter {
    private String myName;
    private boolean myIsFiltered;
    private PoseidonAction myAction;

    /**
     * Sole contructor, creates new RATFilter with given parameters 
     * @param ratName name of the rat data
     * @param filtered if filter is active
     * @param filterAction action for selecting or deselecting this rat filter
     */
    public RATFilter(String ratName, boolean filtered, PoseidonAction filterAction) {
        myName = ratName;
        myIsFiltered = filtered;
        // The action must be non-null for setFilter to work; only the getters work without it.
        myAction = filterAction;
    }
    
    /**
     * Sets RATFilters filtered status.
     * @param filtered sets RATFilter filtered status
     */
    public void setFilter(boolean filtered) {
        // The key "SwingSelectedKey" holds an action's selected state in Swing, so toggle buttons
        // bound to this action follow the new status. The action is not null-checked in the
        // constructor, so a null action fails here.
        myAction.putValue("SwingSelectedKey", filtered);
        myIsFiltered = filtered;
    }

    /**
     * Tells if this RATFilters filtered status.
     * @return true if RATFilter is filtered, false otherwise
     */
    public boolean isFiltered() {
        return myIsFiltered;
    }

    /**
     * Gets the name of the RAT data this filter is for
     * @return name of the RAT data
     */
    public String getRATName() {
        return myName;
    }

    /**
     *return string which describes RATFilters current status
     */
    public String toString() {
        return myName + " filtered: "+ myIsFiltered;
    }

    /**
     * Gets the PoseidonAction for selecting or deselecting this rat filter
     * @return PoseidonAction handling the selecting or deselecting operations
     */
    public PoseidonAction getFilterAction() {
        return myAction;
    }

}
