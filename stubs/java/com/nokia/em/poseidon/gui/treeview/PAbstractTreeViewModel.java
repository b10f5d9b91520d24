/*
 * Stand-in for the host framework's tree-view model base: keeps the top-level nodes in an array that
 * subclasses fill.
 */
package com.nokia.em.poseidon.gui.treeview;

public abstract class PAbstractTreeViewModel implements PTreeViewModel {
    /** The top-level nodes, set by initialise. */
    protected PAbstractNode[] myMainLevelNodes;

    public abstract void initialise(Object[] constraints);

    /** The array itself (not a copy); an empty array before initialise. */
    public PAbstractNode[] getMainLevelNodes() {
        if (myMainLevelNodes == null) {
            myMainLevelNodes = new PAbstractNode[0];
        }
        return myMainLevelNodes;
    }

    /** Clears every top-level node and forgets them. */
    public void clearModel() {
        for (PAbstractNode node : getMainLevelNodes()) {
            if (node != null) {
                node.clear();
            }
        }
        myMainLevelNodes = new PAbstractNode[0];
    }
}
