/*
 * Builds a SiteInfoServiceImpl through its factory on the shared PoseidonRuntime, after
 * registering a PLogger and a plug-in collector as a runtime object. The collector offers a
 * main-level node with one child and a properties node, and it logs every collectInfo and
 * stopCollection call into myCalls. Each test first asks for a hierarchy (full or of chosen ids),
 * then starts a collection, then feeds data with addChild, addChildren or setDataState. It then
 * checks where nodes land, which ids reach the collector, and what happens to data after a stop.
 * removeCollector takes the collector out again, because the runtime outlives each test and added
 * objects would otherwise pile up.
 */
package com.nokia.em.sitemgr.services.siteinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.log.PLogger;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Hierarchy, sorting and stop rules of the site information service, with a collector of a plug-in that adds
 * nodes of its own.
 */
public class SiteInfoServiceImplTest {

	private final List<String> myCalls = new ArrayList<String>();
	/**
	 * The plug-in's nodes are kept in fields so the tests can check by identity where the service
	 * puts them.
	 */
	private final PTitleNode myPluginMainNode = new PTitleNode("Plugin", true, 0, null);
	private final PTitleNode myPluginAlarmsNode = new PTitleNode("Alarms", true, 1, null);
	private final PTitleNode myPluginPropertiesNode = new PTitleNode("Plugin properties", true, 1, null);
	private final SiteInfoDataCollector myCollector = new SiteInfoDataCollector() {
		public AppSpecificNode[] getSpecificNodes() {
			// The main-level node ends up beside the site root at top level. The properties node
			// goes among the root's children, and the general node stays under its main node, as
			// the first test checks.
			AppSpecificNode main = new AppSpecificNode("Plugin_Main", myPluginMainNode, AppSpecificNode.Type.MAIN_LEVEL_NODE);
			main.addChild(new AppSpecificNode("Plugin_Alarms", myPluginAlarmsNode, AppSpecificNode.Type.GENERAL_NODE));
			return new AppSpecificNode[] {main,
					new AppSpecificNode("Plugin_Properties", myPluginPropertiesNode, AppSpecificNode.Type.PROPERTIES_NODE)};
		}

		public void collectInfo(final String[] nodeIds) {
			// The ids are joined in the order the service passes them, so one string comparison
			// checks both the set and the order.
			myCalls.add("collect " + String.join(",", nodeIds));
		}

		public void stopCollection() {
			myCalls.add("stop");
		}
	};
	private SiteInfoServiceImpl myService;

	@Before
	public void createService() {
		// Both are in the runtime before the service is created, so they are there whenever it
		// looks them up.
		PoseidonRuntime.getRuntime().addService(new PLogger(), "PLogger", false);
		PoseidonRuntime.getRuntime().addObject(myCollector);
		myService = (SiteInfoServiceImpl) new SiteInfoServiceFactoryImpl().createNew(PoseidonRuntime.getRuntime());
	}

	@After
	public void removeCollector() {
		PoseidonRuntime.getRuntime().removeObject(myCollector);
	}

	/**
	 * Turns nodes into their titles in the same order, so child lists compare as plain strings.
	 */
	private static String[] titles(final PAbstractNode[] nodes) {
		String[] titles = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++) {
			titles[i] = nodes[i].getTitle();
		}
		return titles;
	}

	@Test
	public void nodesAndDataGoUnderTheirParents() {
		PAbstractNode[] nodes = myService.getSiteInfoHierarchy();
		myService.collectSiteInformation();
		PTitleNode data = new PTitleNode("FSMF", true, 1, null);
		myService.addChild(SiteInfoHierarchyID.HW_VERSIONS_NODE_ID, data);

		// Exactly two top-level nodes: the site root and the plug-in's main node.
		assertArrayEquals(new PAbstractNode[] {nodes[0], myPluginMainNode}, nodes);
		// The plug-in's properties node comes second, right after Site_Properties, ahead of the
		// fixed children.
		assertArrayEquals(new String[] {"Site_Properties", "Plugin properties", "Unit_States", "HW_Versions",
				"SW_Versions", "Logical_Configuration"}, titles(nodes[0].getChildren()));
		assertSame(myPluginMainNode, myPluginAlarmsNode.getParent());
		assertSame(myService.getNode(SiteInfoHierarchyID.HW_VERSIONS_NODE_ID), data.getParent());
		assertEquals(0, myService.getNode(SiteInfoHierarchyID.SW_VERSIONS_NODE_ID).getChildren().length);
		// A single collectInfo call takes every id in depth order: the root, its children with the
		// plug-in properties second, then the plug-in main node and its child.
		assertEquals("collect Site_Information,Site_Properties,Plugin_Properties,Unit_States,HW_Versions,"
				+ "SW_Versions,Logical_Configuration,Plugin_Main,Plugin_Alarms", myCalls.get(0));
	}

	@Test
	public void specificHierarchyHoldsOnlyTheAskedNodes() {
		// Only the asked ids come back, in the asked order, as top-level nodes. The plug-in node
		// shows its title "Alarms", not its id.
		PAbstractNode[] nodes = myService.getSpecificInfoHierarchy(new String[] {"SW_Versions", "Plugin_Alarms"});
		myService.collectSpecificInformation(new String[] {"SW_Versions", "Plugin_Alarms"});
		// HW_Versions is outside this hierarchy. Adding to it raises nothing, and getNode gives
		// null for it.
		myService.addChild(SiteInfoHierarchyID.HW_VERSIONS_NODE_ID, new PTitleNode("FSMF", true, 1, null));

		assertArrayEquals(new String[] {"SW_Versions", "Alarms"}, titles(nodes));
		// SW_Versions is a child in the full hierarchy but sits at level 0 here.
		assertEquals(0, nodes[0].getLevel());
		assertNull(myService.getNode(SiteInfoHierarchyID.HW_VERSIONS_NODE_ID));
		assertEquals("collect SW_Versions,Plugin_Alarms", myCalls.get(0));
	}

	@Test
	public void dataIsSortedByTitleAsItComes() {
		myService.getSpecificInfoHierarchy(new String[] {"HW_Versions"});
		myService.collectSpecificInformation(new String[] {"HW_Versions"});
		PTitleNode first = new PTitleNode("FSMF", true, 1, null);
		myService.addChild("HW_Versions", first);
		// Children are kept sorted by title without regard to case: fbba, frgt, fsmf. A
		// case-sensitive order would instead put "frgt" after both "FSMF".
		myService.addChildren("HW_Versions", new PAbstractNode[] {new PTitleNode("frgt", true, 1, null),
				new PTitleNode("FBBA", true, 1, null), new PTitleNode("FSMF", true, 1, null)});

		assertArrayEquals(new String[] {"FBBA", "frgt", "FSMF", "FSMF"},
				titles(myService.getNode("HW_Versions").getChildren()));
		// The FSMF that came first stays ahead of the later one with the same title, so equal
		// titles keep their arrival order.
		assertSame(first, myService.getNode("HW_Versions").getChildren()[2]);
	}

	@Test
	public void stopEndsTheCollectionAndDropsLateData() {
		myService.getSiteInfoHierarchy();
		myService.collectSiteInformation();
		// A second collection while one runs first stops the running one. The log therefore reads
		// collect, stop, collect, stop.
		myService.collectSiteInformation();
		myService.stopInformationCollection();
		// Data that arrives after the stop is dropped: no child is added, and the late info state
		// does not replace the node's state.
		myService.addChild("HW_Versions", new PTitleNode("FSMF", true, 1, null));
		myService.setDataState("HW_Versions", PTitleNode.DATA_INFO, "late", null);

		assertEquals("stop", myCalls.get(1));
		assertEquals("stop", myCalls.get(3));
		assertEquals(4, myCalls.size());
		assertEquals(0, myService.getNode("HW_Versions").getChildren().length);
		assertEquals(PTitleNode.DATA_AVAILABLE, ((PTitleNode) myService.getNode("HW_Versions")).getDataState());
	}
}
