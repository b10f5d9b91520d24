package com.nokia.em.sitemgr.services.ratfilter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implementation of RATFilterService.
 */
public class RATFilterServiceImpl implements RATFilterService {

    /**
     * Both collections are null until start() runs, so any call before it throws
     * NullPointerException. The list keeps duplicates: a filter added twice is stored twice, and
     * each remove call drops only the first match.
     */
    private List<RATFilter> myRATFilters;
    /**
     * A set, so a listener added twice is held once and notified once. Notification order is not
     * defined.
     */
    private Set<RATFilterListener> myRATFilterListeners;

    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#addRATFilter(com.nokia.em.sitemgr.services.ratfilter.RATFilter)
     */
    public void addRATFilter(RATFilter ratFilter) {
        myRATFilters.add(ratFilter);
        notifyRATFilterAdded(ratFilter);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#getRATFilters()
     */
    public List<RATFilter> getRATFilters() {
        // Returns the live internal list. Changes made through it alter the service without firing
        // any events.
        return myRATFilters;
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#setRATFiltered(com.nokia.em.sitemgr.services.ratfilter.RATFilter, boolean)
     */
    public void setRATFiltered(RATFilter filter, boolean filtered) {
        // A filter that was never added keeps its status, but the changed event below is still
        // fired for it.
        if (myRATFilters.contains(filter)) {
            filter.setFilter(filtered);
        }
        notifyRATFilterChanged(filter);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#addRATFilterListener(com.nokia.em.sitemgr.services.ratfilter.RATFilterListener)
     */
    public void addRATFilterListener(RATFilterListener listener) {
        myRATFilterListeners.add(listener);
    }

    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#removeRATFilterListener(com.nokia.em.sitemgr.services.ratfilter.RATFilterListener)
     */
    public void removeRATFilterListener(RATFilterListener listener) {
        myRATFilterListeners.remove(listener);
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterService#removeRATFilter(com.nokia.em.sitemgr.services.ratfilter.RATFilter)
     */
    public void removeRATFilter(RATFilter filter) {
        // The removed event fires even if the filter was not in the list.
        myRATFilters.remove(filter);
        notifyRATFilterRemoved(filter);
    }

    /**
     * Starts the service by creating empty filter and listener collections.
     */
    public void start() {
        myRATFilters = new ArrayList<RATFilter>();
        myRATFilterListeners = new HashSet<RATFilterListener>();
    }
    
    /**
     * Stops the service by clearing all filters and listeners.
     */
    public void stop() {
        // After stop the collections stay usable but empty; start() replaces them with new ones.
        myRATFilters.clear();
        myRATFilterListeners.clear();
    }
    
    /**
     * Fires a changed event to listeners.
     * @param rat RATFilter that is changed.
     */
    private void notifyRATFilterChanged(RATFilter rat) {
        // Listeners that add or remove listeners inside a callback change the set during iteration
        // and cause ConcurrentModificationException.
        for(RATFilterListener l:myRATFilterListeners){
            // Each listener gets its own event object.
            l.ratFilterChanged(new RATFilterEvent(this, rat));
        }
    }

    /**
     * Fires a added event to listeners.
     * @param rat RATFilter that is added.
     */
    private void notifyRATFilterAdded(RATFilter rat) {
        for(RATFilterListener l:myRATFilterListeners){
            l.ratFilterAdded(new RATFilterEvent(this, rat));
        }
    }
    
    /**
     * Fires a removed event to listeners.
     * @param rat RATFilter that is removed.
     */
    private void notifyRATFilterRemoved(RATFilter rat) {
        for(RATFilterListener l:myRATFilterListeners){
            l.ratFilterRemoved(new RATFilterEvent(this, rat));
        }
    }

}
