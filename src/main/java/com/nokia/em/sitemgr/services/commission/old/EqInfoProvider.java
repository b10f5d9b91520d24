package com.nokia.em.sitemgr.services.commission.old;

/**
 * Provides access to EqInfos for different commissions.
 *
 * 
 */
public interface EqInfoProvider {

    /**
     * Tag for the view of the site before commissioning.
     */
    String ORIGINAL = "ORIGINAL";
    /**
     * Tag for the view of the site after commissioning.
     */
    String CURRENT = "CURRENT";
    
    /**
     * Provides an EqInfo by given tag name. if mode is selected in CommissionPIF,
     * the tag name "ORIGINAL" or "CURRENT" should be put. The first showing the
     * site before commissioning the other one after commissioning.
     * All services can insert their eqInterface with their specific tags.
     * Services can ask for other tags (ans so might get other service's) this is the responsibility
     * of the commissionplugin to assign correct eqInfo to correct service.
     *
     * @param tag       The tag name.
     * @return The equipment information desired or null if no eqInfo is
     *         associated with given key.
     */
    EqInfo getEqInfo(String tag);
    
}
