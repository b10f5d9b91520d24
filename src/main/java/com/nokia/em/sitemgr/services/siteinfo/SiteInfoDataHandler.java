package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import javax.swing.Icon;

/**
 * This interface defines the methods that site information collector
 * uses when it communicates with site information service.
 * 
 */
public interface SiteInfoDataHandler {

	/**
	 * Add child node to given information node
	 * 
	 * @param nodeId id of information node to which the children should be added.
	 * @param child child node that is added to information node
	 */
	public void addChild(final String nodeId, final PAbstractNode child);
	
	/**
	 * Add child nodes to given information node
	 * 
	 * @param nodeId id of information node to which the children should be added.
	 * @param children children nodes that is added to information node.
	 */
	public void addChildren(final String nodeId, final PAbstractNode[] children);
	
	/**
	 * Removes the child node from information node
	 * 
	 * @param nodeId id of information node from which the child is removed from.
	 * @param child child node that is removed from information node
	 */
	public void removeChild(final String nodeId, final PAbstractNode child);
	
	/**
	 * Removes the child nodes from information node
	 * 
	 * @param nodeId id of information node from which the children are removed from.
	 * @param children children nodes that are removed from information node
	 */
	public void removeChildren(final String nodeId, final PAbstractNode[] children);
	
	/**
	 * Removes all children from information node
	 * 
	 * @param nodeId id of information node from which the children are removed from.
	 */
	public void removeChildren(final String nodeId);
	
	/**
	 * Sets the data unavailable state for the given information node
	 * 
	 * @param nodeId id of information node for which the data availability state is updated
	 * @param children children of this information node that should not be shown
	 */
	public void setDataUnavailableState(final String nodeId, final PAbstractNode[] children);	
	
	/**
	 * Sets the data available state for the given information node
	 * 
	 * @param nodeId id of information node for which the data availability state is updated
	 * @param children children of this information node that should be shown
	 */
	public void setDataAvailableState(final String nodeId, final PAbstractNode[] children);		
	
	/**
	 * Marks the data of the given information node as invalid
	 * 
	 * @param nodeId id of information node for which the data availability state is updated
	 */
	public void setDataInvalid(final String nodeId);	
	
	/**
	 * Sets the information state for given information node
	 * 
	 * @param nodeId id of information node for which the state is updated
	 * @param infoState state that should be updated to information node
	 * @param infoText text that should be shown for information node
	 * @param icon icon that should be shown for the information node
	 */
	public void setDataState(final String nodeId, final int infoState, final String infoText, final Icon icon);
	
	/**
	 * Gets the information node by specific id
	 * 
	 * @param nodeId id of node that is requested
	 * @return information node related to given id
	 */
	public PAbstractNode getNode(final String nodeId);
}
