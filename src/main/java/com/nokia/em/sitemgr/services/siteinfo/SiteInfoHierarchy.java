package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

/**
 * This interface defines the methods that site information service will need
 * to get the hierarchy of information nodes
 * 
 */
public interface SiteInfoHierarchy {

	/**
	 * Gets information hierarchy. Adds also the given application specific nodes
	 * under main level node if provided
	 * 
	 * @param applicationNodes application specific nodes
	 * 
	 * @return hierarchy nodes build for the information
	 */
	public PAbstractNode[] getSiteInfoHierarchy(final AppSpecificNode[] applicationNodes);
	
	/**
	 * Create specific information hierarchy of nodes. This is called if only specific
	 * information should be shown, not the whole hierarchy.
	 * 
	 * @param nodeIds id of node for which the information is shown.
	 * @param applicationNodes information about nodes.
	 * 
	 * @return hierarchy nodes build for given information
	 */
	public PAbstractNode[] getSpecificInfoHierarchy(final String[] nodeIds, final AppSpecificNode[] applicationNodes);
	
	/**
	 * Gets information node by specific id
	 * 
	 * @param nodeId id of node that is requested
	 * 
	 * @return information node
	 */
	public PAbstractNode getNode(final String nodeId);
	
	/**
	 * Gets the id related to information node
	 * 
	 * @param node information node for which the id is requested
	 * 
	 * @return Id related to information node
	 */
	public String getId(final PAbstractNode node);
	
}
