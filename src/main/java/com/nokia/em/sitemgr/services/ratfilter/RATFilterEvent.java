package com.nokia.em.sitemgr.services.ratfilter;

import java.util.EventObject;

/**
 * Event used internally in RATFilterService.
 */
public class RATFilterEvent extends EventObject {

    private RATFilter myChangedFilter;

    /* (non-Javadoc)
     * @see java.util.EventObject#EventObject(Object)
     */
    public RATFilterEvent(Object source, RATFilter changedFilter) {
        super(source);
        // EventObject rejects a null source, but the changed filter may be null and is passed
        // through as is.
        myChangedFilter = changedFilter;
    }

    /**
     * @return changed filter instance
     */
    public RATFilter getChangedFilter(){
        return myChangedFilter;
    }
}
