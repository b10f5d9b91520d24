package com.nokia.em.sitemgr.services.ratfilter;

/**
 * Interface for listening ratfilter events.
 */
public interface RATFilterListener {
    /**
     * Notifies that an existing ratfilter has been changed.
     * @param event RATFilterEvent occured
     */
    void ratFilterChanged(RATFilterEvent event);
    
    /**
     * Notifies that a new ratfilter has been added.
     * @param event RATFilterEvent occured
     */
    void ratFilterAdded(RATFilterEvent event);
    
    /**
     * Notifies that an existing ratfilter has been removed.
     * @param event RATFilterEvent occured
     */
    void ratFilterRemoved(RATFilterEvent event);
}
