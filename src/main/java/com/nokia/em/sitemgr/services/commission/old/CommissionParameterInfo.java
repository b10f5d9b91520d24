package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewModel;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * CommissionParameterInfo
 *
 * Tree model for online parameter values
 */
public class CommissionParameterInfo implements PTreeViewModel
{
    /** All the extension nodes to be shown in the tree */
    private List<PAbstractNode> myNodes;

    /** Dummy root node where all the nodes are added */
    private PTitleNode myRootNode = new PTitleNode("DUMMY_ROOT", true, 0, null);

    /**
     * Create an empty parameter model
     */
    public CommissionParameterInfo()
    {
        myNodes = new ArrayList<PAbstractNode>();
    }

    /**
     * The values passed in are ignored; content comes only through addNode.
     */
    @Override
    public void initialise(Object[] values)
    {
        // Do nothing
    }

    @Override
    public PAbstractNode[] getMainLevelNodes()
    {
        // Return ALL nodes
        PAbstractNode[] results = new PAbstractNode[myNodes.size()];
        // The array is presized, so toArray fills it and returns it, with nodes in insertion
        // order.
        return myNodes.toArray(results);
    }

    @Override
    public void clearModel()
    {
        // Clear all nodes of content and remove them from the model
        for (PAbstractNode node : myNodes)
        {
            node.clear();
        }
        // Clear list
        myNodes.clear();
        // After clearModel, the model starts again with an empty list and a fresh root node,
        // so it can be filled again through addNode.
        myNodes = new ArrayList<PAbstractNode>();
        myRootNode = new PTitleNode("DUMMY_ROOT", true, 0, null);
    }

    @Override
    public PAbstractNode getRootNode()
    {
        return myRootNode;
    }

    /**
     * Add pNode to this model as main level node
     * 
     * @param pNode
     *            to add
     */
    public void addNode(PAbstractNode pNode)
    {
        // Null nodes are ignored without logging.
        if (pNode == null)
        {
            return;
        }
        // The list add runs before addChild. If addChild fails, the error is only logged and the
        // node stays in myNodes.
        try
        {
            // Add node to node list
            myNodes.add(pNode);
            // Add also to root node
            myRootNode.addChild(pNode);
        }
        catch (Exception e)
        {
            // Should not happen
            Logger.getLogger(getClass()).error("Adding child to rootnode threw an exception", e);
        }
    }
}
