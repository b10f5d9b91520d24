/*
 * Building a hierarchy gathers the application nodes from every collector registered with the
 * runtime, then, under this object's lock, takes a handler from the factory and stores it with the
 * main level nodes it returns. Collecting turns the latest hierarchy into a list of node ids,
 * stops the running collectors, stores the collectors registered now and hands each its own copy
 * of the ids. Collectors report back through the SiteInfoDataHandler methods, each synchronized
 * and going through getCollectedNode. A collector that throws on start or stop is logged, and the
 * others still run.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.log.PLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * Site information service. Builds the hierarchy of information nodes, starts and
 * stops the information collection of the site information collectors that the
 * element plug-ins hand in, and sorts the data that the collectors hand in into
 * the nodes of the latest hierarchy.
 * 
 * The children handed in for an information node are kept in the order of their
 * titles, ignoring case; children of equal titles keep the order they came in.
 * Data for a node that is not in the latest hierarchy, or that comes while no
 * collection runs, is dropped. One collection runs at a time: starting one stops
 * the one running.
 */
public class SiteInfoServiceImpl implements SiteInfoService, SiteInfoDataHandler {

	// Logger of the host that created this service
	private final PLogger myLogger;
	// Texts of the data states
	private final ResourceBundle myResourceBundle = I18n.getI18n().getBundle(getClass());
	// Hierarchy of the latest information nodes
	private SiteInfoHierarchy myHierarchy;
	// Main level nodes of the latest hierarchy
	private PAbstractNode[] myMainLevelNodes;
	// Collectors of the running collection, null when no collection runs
	private List<SiteInfoDataCollector> myCollectors;
	
	/**
	 * Constructor
	 * 
	 * @param poseidon host that runs this service
	 */
	public SiteInfoServiceImpl(final ManagedPoseidon poseidon) {
		super();
		// The logger is taken once from the given host; collector failures and dropped data go to
		// it.
		myLogger = poseidon.getService(PLogger.class);
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoService#getSiteInfoHierarchy()
	 */
	public PAbstractNode[] getSiteInfoHierarchy() {
		// Gathered before the lock is taken, so collector code never runs while this service's
		// monitor is held.
		final AppSpecificNode[] applicationNodes = getApplicationNodes();
		synchronized (this) {
			// Taken from the factory on every build; data handling then asks this handler for
			// nodes by id.
			myHierarchy = SiteInfoHierarchyFactory.getSiteInfoHierarchyHandler();
			myMainLevelNodes = myHierarchy.getSiteInfoHierarchy(applicationNodes);
			// A copy, so a caller reordering the returned array leaves the stored main level nodes
			// as they are; the nodes themselves are shared.
			return myMainLevelNodes.clone();
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoService#getSpecificInfoHierarchy(String[])
	 */
	public PAbstractNode[] getSpecificInfoHierarchy(final String[] idList) {
		final AppSpecificNode[] applicationNodes = getApplicationNodes();
		synchronized (this) {
			myHierarchy = SiteInfoHierarchyFactory.getSiteInfoHierarchyHandler();
			myMainLevelNodes = myHierarchy.getSpecificInfoHierarchy(idList, applicationNodes);
			return myMainLevelNodes.clone();
		}
	}
	
	/**
	 * Collects the information of every node of the latest hierarchy.
	 * 
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoService#collectSiteInformation()
	 */
	public void collectSiteInformation() {
		// Builds the full hierarchy only when none has been built; otherwise the latest one, full
		// or specific, is collected.
		if (myHierarchy == null) {
			getSiteInfoHierarchy();
		}
		// null asks getIds for every node under the stored main level nodes.
		startCollection(getIds(null));
	}
	
	/**
	 * Collects the information of the given nodes of the latest hierarchy and of the
	 * nodes under them.
	 * 
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoService#collectSpecificInformation(String[])
	 */
	public void collectSpecificInformation(final String[] idList) {
		if (myHierarchy == null) {
			// With no hierarchy yet, builds one that has exactly the requested nodes.
			getSpecificInfoHierarchy(idList);
		}
		// Requested ids that are not in the latest hierarchy give no ids and so are not collected.
		startCollection(getIds(idList));
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoService#stopInformationCollection()
	 */
	public void stopInformationCollection() {
		final List<SiteInfoDataCollector> collectors;
		synchronized (this) {
			// Swapped under the lock so callbacks start dropping data at once, while
			// stopCollection runs outside the lock.
			collectors = myCollectors;
			myCollectors = null;
		}
		for (int i = 0; collectors != null && i < collectors.size(); i++) {
			try {
				collectors.get(i).stopCollection();
			} catch (RuntimeException exception) {
				myLogger.error("Site information collector " + collectors.get(i) + " failed to stop", exception);
			}
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#addChild(String, PAbstractNode)
	 */
	public void addChild(final String nodeId, final PAbstractNode child) {
		addChildren(nodeId, new PAbstractNode[] {child});
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#addChildren(String, PAbstractNode[])
	 */
	public synchronized void addChildren(final String nodeId, final PAbstractNode[] children) {
		final PAbstractNode node = getCollectedNode(nodeId);
		// Nothing happens for a dropped node or a null array; null children are skipped by
		// insertSorted.
		for (int i = 0; node != null && children != null && i < children.length; i++) {
			insertSorted(node, children[i]);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#removeChild(String, PAbstractNode)
	 */
	public synchronized void removeChild(final String nodeId, final PAbstractNode child) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			node.removeChild(child);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#removeChildren(String, PAbstractNode[])
	 */
	public synchronized void removeChildren(final String nodeId, final PAbstractNode[] children) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			node.removeChildren(children);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#removeChildren(String)
	 */
	public synchronized void removeChildren(final String nodeId) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			// Removes every current child of the node.
			node.removeChildren(node.getChildren());
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#setDataUnavailableState(String, PAbstractNode[])
	 */
	public synchronized void setDataUnavailableState(final String nodeId, final PAbstractNode[] children) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			// Removes the given children first, then marks the node unavailable.
			node.removeChildren(children);
			setState(node, PTitleNode.DATA_UNAVAILABLE, null, null);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#setDataAvailableState(String, PAbstractNode[])
	 */
	public synchronized void setDataAvailableState(final String nodeId, final PAbstractNode[] children) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			for (int i = 0; children != null && i < children.length; i++) {
				insertSorted(node, children[i]);
			}
			setState(node, PTitleNode.DATA_AVAILABLE, null, null);
		}
	}
	
	/**
	 * Keeps the data of the node and shows the invalid data notice beside it.
	 * 
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#setDataInvalid(String)
	 */
	public synchronized void setDataInvalid(final String nodeId) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			setState(node, PTitleNode.DATA_INFO, myResourceBundle.getString("Data_Invalid"), null);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#setDataState(String, int, String, Icon)
	 */
	public synchronized void setDataState(final String nodeId, final int infoState, final String infoText, final Icon icon) {
		final PAbstractNode node = getCollectedNode(nodeId);
		if (node != null) {
			setState(node, infoState, infoText, icon);
		}
	}
	
	/**
	 * @see com.nokia.em.sitemgr.services.siteinfo.SiteInfoDataHandler#getNode(String)
	 */
	public synchronized PAbstractNode getNode(final String nodeId) {
		// null until a hierarchy has been built.
		return myHierarchy == null ? null : myHierarchy.getNode(nodeId);
	}
	
	/**
	 * Gets the application specific nodes of the collectors.
	 * 
	 * @return application specific nodes of all collectors
	 */
	private AppSpecificNode[] getApplicationNodes() {
		final List<AppSpecificNode> applicationNodes = new ArrayList<AppSpecificNode>();
		// Every collector registered at this moment; one that returns null adds nothing.
		for (SiteInfoDataCollector collector : PoseidonRuntime.getRuntime().getObjects(SiteInfoDataCollector.class)) {
			final AppSpecificNode[] nodes = collector.getSpecificNodes();
			if (nodes != null) {
				applicationNodes.addAll(Arrays.asList(nodes));
			}
		}
		return applicationNodes.toArray(new AppSpecificNode[applicationNodes.size()]);
	}
	
	/**
	 * Gets the ids of the given nodes of the latest hierarchy and of the nodes under them.
	 * 
	 * @param nodeIds ids of nodes, or null for all nodes of the latest hierarchy
	 * @return ids of information nodes
	 */
	private synchronized String[] getIds(final String[] nodeIds) {
		final List<String> ids = new ArrayList<String>();
		if (nodeIds == null) {
			addIds(myMainLevelNodes, ids);
		} else {
			for (int i = 0; i < nodeIds.length; i++) {
				// getNode gives null for an id not in the latest hierarchy, and addIds skips that
				// element.
				addIds(new PAbstractNode[] {myHierarchy.getNode(nodeIds[i])}, ids);
			}
		}
		return ids.toArray(new String[ids.size()]);
	}
	
	/**
	 * Adds the ids of the given information nodes and of the information nodes under them.
	 * 
	 * @param nodes nodes, null elements are skipped
	 * @param ids list to which the ids are added
	 */
	private void addIds(final PAbstractNode[] nodes, final List<String> ids) {
		for (int i = 0; i < nodes.length; i++) {
			// getId gives null for a node the hierarchy did not register, such as a child added by
			// a collector, so that node and everything under it are skipped.
			final String id = nodes[i] == null ? null : myHierarchy.getId(nodes[i]);
			// The contains check keeps each id once: for [site information, unit states], unit
			// states is already listed from the first walk and is not walked again.
			if (id != null && !ids.contains(id)) {
				ids.add(id);
				addIds(nodes[i].getChildren(), ids);
			}
		}
	}
	
	/**
	 * Stops the running collection and starts the collectors on given nodes.
	 * 
	 * @param nodeIds ids of nodes to collect information of
	 */
	private void startCollection(final String[] nodeIds) {
		// Stopping first means the old collectors are told to stop before new ones start; between
		// the two steps myCollectors is null and incoming data is dropped.
		stopInformationCollection();
		// The same list is kept so stopInformationCollection later stops exactly the collectors
		// started here.
		final List<SiteInfoDataCollector> collectors = PoseidonRuntime.getRuntime().getObjects(SiteInfoDataCollector.class);
		synchronized (this) {
			myCollectors = collectors;
		}
		for (int i = 0; i < collectors.size(); i++) {
			try {
				// Each collector gets its own copy of the ids, so one changing its array cannot
				// affect the next.
				collectors.get(i).collectInfo(nodeIds.clone());
			} catch (RuntimeException exception) {
				myLogger.error("Site information collector " + collectors.get(i) + " failed to start", exception);
			}
		}
	}
	
	/**
	 * Gets the node of the latest hierarchy that collected data goes to.
	 * 
	 * @param nodeId id of node
	 * @return information node, or null when no collection runs or the node is not shown
	 */
	private PAbstractNode getCollectedNode(final String nodeId) {
		final PAbstractNode node = getNode(nodeId);
		// Callers all hold this object's lock, so myCollectors is read consistently with the stop
		// and start swaps.
		if (myCollectors == null || node == null) {
			myLogger.debug("Site information for " + nodeId + " dropped: "
					+ (myCollectors == null ? "no collection runs" : "node not shown"));
			return null;
		}
		return node;
	}
	
	/**
	 * Adds a child to node after the children whose titles do not sort after its title.
	 * A child that the node already has stays where it is.
	 * 
	 * @param node information node
	 * @param child child node
	 */
	private void insertSorted(final PAbstractNode node, final PAbstractNode child) {
		// A null child is ignored and one already present keeps its place, so a repeated report
		// does not duplicate or move it.
		if (child == null || node.getChildIndex(child) >= 0) {
			return;
		}
		final PAbstractNode[] children = node.getChildren();
		int index = children.length;
		// Walks back from the end while the earlier title sorts after the new one. Example:
		// children alpha, Gamma and new child beta: Gamma sorts after beta, so index goes from 2
		// to 1; alpha does not, so beta goes in at 1. An equal title stops the walk, so the new
		// child lands after children of the same title.
		while (index > 0 && String.CASE_INSENSITIVE_ORDER.compare(getTitle(children[index - 1]), getTitle(child)) > 0) {
			index--;
		}
		node.addChild(child, index);
	}
	
	/**
	 * Gets the title of node for sorting.
	 * 
	 * @param node node
	 * @return title of node, or empty string if it has none
	 */
	private static String getTitle(final PAbstractNode node) {
		// A missing title sorts as empty, before every other title.
		return node.getTitle() == null ? "" : node.getTitle();
	}
	
	/**
	 * Sets the data state of an information node.
	 * 
	 * @param node information node, only title nodes have data state
	 * @param infoState state of data
	 * @param infoText text shown beside the node, or null
	 * @param icon icon shown beside the node, or null
	 */
	private static void setState(final PAbstractNode node, final int infoState, final String infoText, final Icon icon) {
		// Nodes that are not title nodes have no data state and are left unchanged.
		if (node instanceof PTitleNode) {
			((PTitleNode) node).setDataState(infoState, infoText, icon);
		}
	}
	
}
