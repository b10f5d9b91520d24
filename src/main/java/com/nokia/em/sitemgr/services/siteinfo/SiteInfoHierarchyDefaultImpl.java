/*
 * Both build methods clear the id map first and then register every node they place, through
 * createNode for information nodes and addApplicationNode for application nodes and their
 * children, so getNode and getId answer only for the latest build. The methods are synchronized on
 * the instance, so a lookup waits for a build in progress instead of seeing a half-filled map.
 * Application nodes whose GUI node is null are left out together with their subtrees.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Default hierarchy of site information nodes.
 * 
 * The whole hierarchy has one main level node, site information, with the site
 * properties, unit states, HW versions, SW versions and logical configuration nodes
 * under it. Application specific properties nodes follow the site properties node,
 * application specific general nodes follow the logical configuration node and
 * application specific main level nodes follow the site information node, with
 * their own children under them.
 * 
 * A specific hierarchy has only the requested nodes, each one as a main level node,
 * in the requested order.
 * 
 * Each build forgets the nodes of the previous build, so only the nodes of the
 * latest hierarchy are found by id.
 */
public class SiteInfoHierarchyDefaultImpl implements SiteInfoHierarchy {

	// Ids of the nodes under the site information node, in the order they are shown
	private static final String[] INFORMATION_NODE_IDS = {
		SiteInfoHierarchyID.SITE_PROPERTIES_NODE_ID,
		SiteInfoHierarchyID.UNIT_STATES_NODE_ID,
		SiteInfoHierarchyID.HW_VERSIONS_NODE_ID,
		SiteInfoHierarchyID.SW_VERSIONS_NODE_ID,
		SiteInfoHierarchyID.LOGICAL_CONFIGURATION_NODE_ID
	};
	
	// Titles of the nodes, by node id
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
	// Information nodes of the latest hierarchy by id
	private final Map<String, PAbstractNode> myNodes = new HashMap<String, PAbstractNode>();
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy#getSiteInfoHierarchy(AppSpecificNode[])
	 */
	public synchronized PAbstractNode[] getSiteInfoHierarchy(final AppSpecificNode[] applicationNodes) {
		// Forgets the previous build before any node of this one is registered.
		myNodes.clear();
		final List<PAbstractNode> mainLevelNodes = new ArrayList<PAbstractNode>();
		mainLevelNodes.add(createSiteInformationNode(applicationNodes));
		// A null array means no application nodes; main level application nodes follow site
		// information in the order given.
		for (int i = 0; applicationNodes != null && i < applicationNodes.length; i++) {
			if (applicationNodes[i].getType() == AppSpecificNode.Type.MAIN_LEVEL_NODE
					&& applicationNodes[i].getNode() != null) {
				mainLevelNodes.add(addApplicationNode(null, applicationNodes[i]));
			}
		}
		return mainLevelNodes.toArray(new PAbstractNode[mainLevelNodes.size()]);
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy#getSpecificInfoHierarchy(String[], AppSpecificNode[])
	 */
	public synchronized PAbstractNode[] getSpecificInfoHierarchy(final String[] nodeIds, final AppSpecificNode[] applicationNodes) {
		myNodes.clear();
		final List<PAbstractNode> mainLevelNodes = new ArrayList<PAbstractNode>();
		// nodeIds must not be null; an empty array gives an empty hierarchy.
		for (int i = 0; i < nodeIds.length; i++) {
			final String id = nodeIds[i];
			// Example: [site information, unit states] gives one main level node, since unit
			// states was registered under site information; [unit states, site information] gives
			// two, and the id then finds the copy under site information, as the later put
			// replaces the earlier.
			if (myNodes.containsKey(id)) {
				// asked for twice, or already under a node asked for
				continue;
			}
			if (SiteInfoHierarchyID.SITE_INFORMATION_MAIN_NODE_ID.equals(id)) {
				mainLevelNodes.add(createSiteInformationNode(applicationNodes));
			} else if (isInformationNodeId(id)) {
				// Level 0 makes a lone information node a main level node with no children.
				mainLevelNodes.add(createNode(id, 0));
			} else {
				// The search goes into children, so a node nested under another application node
				// can be asked for and is shown as a main level node with its own subtree.
				final AppSpecificNode applicationNode = findApplicationNode(id, applicationNodes);
				if (applicationNode != null && applicationNode.getNode() != null) {
					mainLevelNodes.add(addApplicationNode(null, applicationNode));
				}
			}
		}
		return mainLevelNodes.toArray(new PAbstractNode[mainLevelNodes.size()]);
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy#getNode(String)
	 */
	public synchronized PAbstractNode getNode(final String nodeId) {
		return myNodes.get(nodeId);
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoHierarchy#getId(PAbstractNode)
	 */
	public synchronized String getId(final PAbstractNode node) {
		// Linear scan comparing by identity; null for any node the latest build did not register.
		for (Map.Entry<String, PAbstractNode> entry : myNodes.entrySet()) {
			if (entry.getValue() == node) {
				return entry.getKey();
			}
		}
		return null;
	}
	
	/**
	 * Creates the site information node with the information nodes and the application
	 * specific properties and general nodes under it.
	 * 
	 * @param applicationNodes application specific nodes, or null
	 * @return site information node
	 */
	private PTitleNode createSiteInformationNode(final AppSpecificNode[] applicationNodes) {
		final PTitleNode mainNode = createNode(SiteInfoHierarchyID.SITE_INFORMATION_MAIN_NODE_ID, 0);
		for (int i = 0; i < INFORMATION_NODE_IDS.length; i++) {
			mainNode.addChild(createNode(INFORMATION_NODE_IDS[i], 1));
			// Properties nodes go right after site properties and before unit states.
			if (SiteInfoHierarchyID.SITE_PROPERTIES_NODE_ID.equals(INFORMATION_NODE_IDS[i])) {
				addApplicationNodes(mainNode, applicationNodes, AppSpecificNode.Type.PROPERTIES_NODE);
			}
		}
		// General nodes go last, after logical configuration.
		addApplicationNodes(mainNode, applicationNodes, AppSpecificNode.Type.GENERAL_NODE);
		return mainNode;
	}
	
	/**
	 * Creates an information node and registers it by id.
	 * 
	 * @param nodeId id of node
	 * @param level level of node, 0 for main level nodes
	 * @return information node
	 */
	private PTitleNode createNode(final String nodeId, final int level) {
		// The title is looked up by node id in the class's resource bundle.
		final PTitleNode node = new PTitleNode(myResourceBundle.getString(nodeId), true, level, null);
		// A node created again under the same id replaces the earlier one in the map.
		myNodes.put(nodeId, node);
		return node;
	}
	
	/**
	 * Adds the application specific nodes of given type under given node.
	 * 
	 * @param parent node under which the nodes are added
	 * @param applicationNodes application specific nodes, or null
	 * @param type type of nodes that are added
	 */
	private void addApplicationNodes(final PAbstractNode parent, final AppSpecificNode[] applicationNodes, final AppSpecificNode.Type type) {
		for (int i = 0; applicationNodes != null && i < applicationNodes.length; i++) {
			if (applicationNodes[i].getType() == type && applicationNodes[i].getNode() != null) {
				addApplicationNode(parent, applicationNodes[i]);
			}
		}
	}
	
	/**
	 * Registers an application specific node and its children by id, adds the node
	 * under given parent and its children under it.
	 * 
	 * @param parent node under which the node is added, or null for a main level node
	 * @param applicationNode application specific node
	 * @return GUI node of the application specific node
	 */
	private PAbstractNode addApplicationNode(final PAbstractNode parent, final AppSpecificNode applicationNode) {
		final PTitleNode node = applicationNode.getNode();
		// Registered whether or not it has a parent, so main level application nodes are found by
		// id too.
		myNodes.put(applicationNode.getId(), node);
		if (parent != null) {
			parent.addChild(node);
		}
		// getChildren is expected to return an array, empty for a leaf; each child with a GUI node
		// goes under this node.
		final AppSpecificNode[] children = applicationNode.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (children[i].getNode() != null) {
				addApplicationNode(node, children[i]);
			}
		}
		return node;
	}
	
	/**
	 * Finds the application specific node of given id among the given nodes and their children.
	 * 
	 * @param nodeId id of node
	 * @param applicationNodes application specific nodes, or null
	 * @return application specific node, or null if not found
	 */
	private AppSpecificNode findApplicationNode(final String nodeId, final AppSpecificNode[] applicationNodes) {
		for (int i = 0; applicationNodes != null && i < applicationNodes.length; i++) {
			// Depth first, parent before children: the first match in that order wins when ids
			// repeat.
			if (nodeId.equals(applicationNodes[i].getId())) {
				return applicationNodes[i];
			}
			final AppSpecificNode child = findApplicationNode(nodeId, applicationNodes[i].getChildren());
			if (child != null) {
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Tells whether the id is the id of a node under the site information node.
	 * 
	 * @param nodeId id of node
	 * @return true for site properties, unit states, HW versions, SW versions and
	 * logical configuration
	 */
	private boolean isInformationNodeId(final String nodeId) {
		for (int i = 0; i < INFORMATION_NODE_IDS.length; i++) {
			if (INFORMATION_NODE_IDS[i].equals(nodeId)) {
				return true;
			}
		}
		return false;
	}
	
}
