package com.nokia.em.sitemgr.services.ratfilter;

/**
 *Pertinent adapter class for RATFilterListener
 */
public abstract class RATFilterAdapter implements RATFilterListener{
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterListener#ratFilterChanged(com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent)
     */
    public void ratFilterChanged(RATFilterEvent event) {
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterListener#ratFilterAdded(com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent)
     */
    public void ratFilterAdded(RATFilterEvent event) {
        
    }
    
    /* (non-Javadoc)
     * @see com.nokia.em.sitemgr.services.ratfilter.RATFilterListener#ratFilterRemoved(com.nokia.em.sitemgr.services.ratfilter.RATFilterEvent)
     */
    public void ratFilterRemoved(RATFilterEvent event) {
        
    }
}
