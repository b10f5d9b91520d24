package com.nokia.em.sitemgr.services.siteinfo;

/**
 * Factory class for managing creation instances of 
 * site information hierarchy handler classes.
 * 
 */
public class SiteInfoHierarchyFactory {

	/**
	 * Gets site information hierarchy handler.
	 * 
	 * @return Site Information hierarchy handler.
	 */
	public static SiteInfoHierarchy getSiteInfoHierarchyHandler() {
		// Each call builds a new instance, so callers never share hierarchy state.
		return new SiteInfoHierarchyDefaultImpl();
	}
	
}
