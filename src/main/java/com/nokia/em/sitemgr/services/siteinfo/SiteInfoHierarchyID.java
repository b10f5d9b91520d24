package com.nokia.em.sitemgr.services.siteinfo;

/**
 * Ids of the top level site information hierarchy nodes.
 * 
 * This interface just defines the structure of nodes
 * and does not take any actions.
 * 
 */
public interface SiteInfoHierarchyID {

	/**
	 * These values serve as node ids across collectors, handlers and hierarchies. They must stay
	 * distinct so each id names one information node.
	 */
	public static final String SITE_INFORMATION_MAIN_NODE_ID = "Site_Information";
	public static final String SITE_PROPERTIES_NODE_ID = "Site_Properties";
	public static final String UNIT_STATES_NODE_ID = "Unit_States";
	public static final String HW_VERSIONS_NODE_ID = "HW_Versions";
	public static final String SW_VERSIONS_NODE_ID = "SW_Versions";
	public static final String LOGICAL_CONFIGURATION_NODE_ID = "Logical_Configuration";
	
}
