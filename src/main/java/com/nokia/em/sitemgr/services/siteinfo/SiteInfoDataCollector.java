package com.nokia.em.sitemgr.services.siteinfo;

/**
 * This interface defines the collect info methods that site information service
 * will need to retrieve the information related to site.
 * 
 * Site information service will use this interface to start information collection
 * when needed. This interface also offers methods to get the application
 * specific nodes under main level nodes and to stop the information collection.
 * 
 * Implementations report their results through SiteInfoDataHandler, e.g.
 * setDataState, addChild/addChildren and removeChild/removeChildren.
 * 
 */
public interface SiteInfoDataCollector {

	/**
	 * Gets the main node and application specific nodes under it
	 * added by application plugin
	 * 
	 * @return Array of related information specific nodes.
	 */
	public AppSpecificNode[] getSpecificNodes();
	
	/**
	 * Collect information of given node ids.
	 * 
	 * @param nodeIds id of nodes to collect information. 
	 */
	public void collectInfo(final String[] nodeIds);
	
	/**
	 * Stops information collection from the site.
	 */
	public void stopCollection();
	
}
