package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CommissionParameterInfo is model for report of commission. 
 * This model tells all flex-specified parameters that will be 
 * configured. Class has nodes to present commissionable 
 * elements, and nodes for all parameters for those elements.
 */
public class CommissionParameterInfo implements PTreeViewModel {

	/** All nodes added to mainlevel */
	private List<PAbstractNode> myNodes;
	/** Root node */
	private PTitleNode myRootNode;

	/**
	 * Creator for Model.
	 */
	public CommissionParameterInfo() {
		
		// Placeholder root. Every node accepted by addNode also becomes its child, so the tree and
		// getMainLevelNodes show the same nodes.
		myRootNode = new PTitleNode("DUMMY_ROOT", true, 0, null);
		myNodes = new ArrayList<PAbstractNode>();
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public void initialise(Object[] theArgs) {
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public PAbstractNode[] getMainLevelNodes() {
		// Returns a new array, so changes to it do not affect the model.
		PAbstractNode[] returnvalue = new PAbstractNode[myNodes.size()];
		return myNodes.toArray(returnvalue);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public void clearModel() {
		// Clears every node and the list, and starts a fresh root node, so the model can be filled
		// again through addNode.
		for (PAbstractNode node : myNodes) {
		    node.clear();
		}
		myNodes.clear();
		myRootNode = new PTitleNode("DUMMY_ROOT", true, 0, null);
	}
	
	/** 
	 * {@inheritDoc}
	 */
	public PAbstractNode getRootNode() {
		return myRootNode;
	}
	

	/**
	 * add new mainlevel node for commission parameter info
	 * 
	 * @param theMainLevelNode new node to be added as mainlevel
	 */
	public void addNode(PAbstractNode theMainLevelNode) {
	    // Null nodes are ignored. If addChild throws, the exception is logged and the node stays
	    // in the main-level list without being under the root.
	    if (theMainLevelNode == null) {
	        return;
	    }
		try {
			myNodes.add(theMainLevelNode);
			myRootNode.addChild(theMainLevelNode);
		} catch (Exception exception) {
			Logger.getLogger(this.getClass()).error("Adding child to rootnode threw an exception", exception); 
		}
	}
	

	/**
	 * Get all mainlevel nodes for this commission info
	 * 
	 * @return all mainlevel nodes 
	 */
	public List<PAbstractNode> getNodes() {
		// Returns the internal list itself, not a copy.
		return myNodes;
	}
	
	
}
