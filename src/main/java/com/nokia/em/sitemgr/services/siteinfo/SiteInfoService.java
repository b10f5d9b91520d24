package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * This interfaces defines the interface for Site Information Service plugin.
 * 
 */
public interface SiteInfoService {

    /** Service name */
    public static final String SITE_INFO_SERVICE_NAME = "poseidon/services/SiteInfoService";
    
    /**
     * Starts the collection of data from site and build
     * site information nodes.
     */
    public void collectSiteInformation();
    
    
    /**
     * Starts the collection of specific information from the site.
     * 
     *  @param idList array containing ids of information nodes from which
     *  the information should be collected from.
     */
    public void collectSpecificInformation(final String[] idList);
	
	/**
	 * Stops the information collection from the site.
	 */
	public void stopInformationCollection();
    
    /**
     * Returns the site information hierarchy nodes.
     * 
     * @return Array of site information hierarchy nodes
     */
    public PAbstractNode[] getSiteInfoHierarchy();
    
    /**
     * Returns certain node hierarchy.
     * 
	 * @param idList array containing ids of information nodes from which
	 *        the hierarchy should be built from.
     * @return array of requested information nodes
     */
    public PAbstractNode[] getSpecificInfoHierarchy(final String[] idList);
    
}
