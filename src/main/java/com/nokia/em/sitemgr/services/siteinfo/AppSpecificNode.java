package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.ArrayList;
import java.util.List;

/**
 * This class contains information of application specific nodes.
 * These nodes are site properties and nodes under main level node.
 */
public class AppSpecificNode {

	/**
	 * Main level node is the top level grouping node under which other 
	 * application specific nodes are added.
	 * Properties node is site properties node.
	 * General nodes are nodes under the top level grouping nodes.
	 * 
	 */
	public enum Type {
		MAIN_LEVEL_NODE,
		PROPERTIES_NODE,
		GENERAL_NODE;
	}
	
	// Id of this node
	private String myId;
	// GUI node related to this node
	private PTitleNode myNode;
	// Type of this specific node
	private Type myType;
	// List of children of node. Should be only set for main level nodes
	private List<AppSpecificNode> myChildren;
	public static int e;
	
	/**
	 * Constructor
	 * 
	 */
	public AppSpecificNode() {
		super();
	}
	
	/**
	 * Constructor
	 * 
	 * @param id id of node
	 * @param node related GUI node
	 * @param type type of node
	 */
	public AppSpecificNode(final String id, final PTitleNode node, final Type type) {
		super();
		myId = id;
		myNode = node;
		myType = type;
	}
	
	
	/**
	 * Set the node id
	 * 
	 * @param id id of node
	 */
	public void setId(final String id) {
		myId = id;
	}
	
	/**
	 * Gets the node id
	 * 
	 * @return node id
	 */
	public String getId() {
		return myId;
	}
	
	/**
	 * Sets the GUI node related to this node
	 * 
	 * @param node GUI node
	 */
	public void setNode(final PTitleNode node) {
		myNode = node;
	}
	
	/**
	 * Gets the GUI node related to this node
	 * 
	 * @return node GUI node
	 */
	public PTitleNode getNode() {
		return myNode;
	}
	
	/**
	 * Sets the type of node
	 * 
	 * @param type type of node
	 */
	public void setType(final Type type) {
		myType = type;
	}
	
	/**
	 * Gets the type of node
	 * 
	 * @return node type
	 */
	public Type getType() {
		return myType;
	}
	
	/**
	 * Adds children to node
	 * 
	 * @param siteInfoNodes related information nodes
	 */
	public void addChildren(final AppSpecificNode[] siteInfoNodes) {
		// The child list is created lazily. A null array throws NullPointerException, and
		// duplicates are kept.
		if (myChildren == null) {
			myChildren = new ArrayList<AppSpecificNode>();
		}
		for (int i = 0; i < siteInfoNodes.length; i++) {
			myChildren.add(siteInfoNodes[i]);
		}
	}
	
	/**
	 * Adds child to node
	 * 
	 * @param siteInfoNode related information node
	 */
	public void addChild(final AppSpecificNode siteInfoNode) {
		if (myChildren == null) {
			myChildren = new ArrayList<AppSpecificNode>();
		}
		myChildren.add(siteInfoNode);
	}
	
	/**
	 * Adds a child to node at given index
	 * 
	 * @param siteInfoNode related information node
	 * @param index index where node should be added
	 */
	public void addChild(final AppSpecificNode siteInfoNode, final int index) {
		if (myChildren == null) {
			myChildren = new ArrayList<AppSpecificNode>();
		}
		// The index must be between 0 and the current size, or IndexOutOfBoundsException is
		// thrown. On a node without children only 0 is valid.
		myChildren.add(index, siteInfoNode);
	}
	
	/**
	 * Gets the children of node
	 * 
	 * @return Array of related child information nodes.
	 * If no children are found, then zero length array is returned.
	 */
	public AppSpecificNode[] getChildren() {
		// Calling this creates the empty list, so later lookups see an empty list instead of null.
		// The returned array is newly allocated, so changing it does not change the children.
		if (myChildren == null) {
			myChildren = new ArrayList<AppSpecificNode>();
		}
		AppSpecificNode[] children = new AppSpecificNode[myChildren.size()];
		children = myChildren.toArray(children);
		return children;
	}
	
	/**
	 * Gets the index of the given child
	 * 
	 * @param siteInfoNode related information node which index is checked
	 * @return index of given information node, or -1 if not found
	 */
	public int getChildIndex(final AppSpecificNode siteInfoNode) {
		if (myChildren == null) {
			return -1;
		}
		// AppSpecificNode does not override equals, so matching is by identity.
		return myChildren.indexOf(siteInfoNode);
	}
	
	/**
	 * Removes given child from children of node.
	 * 
	 * @param siteInfoNode related information node
	 */
	public void removeChild(final AppSpecificNode siteInfoNode) {
		if (myChildren == null) {
			return;
		}
		// Removes only the first occurrence, so a node added twice stays in the list once.
		myChildren.remove(siteInfoNode);
	}
	
	/**
	 * Removes given children from children of node
	 * 
	 * @param siteInfoNodes related information nodes
	 */
	public void removeChildren(final AppSpecificNode[] siteInfoNodes) {
		if (myChildren == null) {
			return;
		}
		for (int i = 0; i < siteInfoNodes.length; i++) {
			myChildren.remove(siteInfoNodes[i]);
		}
	}
	
	/**
	 * Removes all children from node
	 */
	public void removeChildren() {
		if (myChildren == null) {
			return;
		}
		// The size is read before the loop, and index 0 is removed each time, which empties the
		// list. The list itself stays non-null.
		int totalChildren = myChildren.size();
		for (int i = 0; i < totalChildren; i++) {
			myChildren.remove(0);
		}
	}
	
}
