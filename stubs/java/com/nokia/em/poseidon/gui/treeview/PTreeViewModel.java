/* Stand-in for the host framework's tree-view model: the top-level nodes of a tree view. */
package com.nokia.em.poseidon.gui.treeview;

public interface PTreeViewModel {
    /** Builds the nodes; the constraints narrow what is built (their meaning is the model's own). */
    void initialise(Object[] constraints);

    PAbstractNode[] getMainLevelNodes();

    /** Releases the nodes. */
    void clearModel();
}
