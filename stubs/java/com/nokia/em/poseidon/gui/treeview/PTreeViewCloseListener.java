/* Stand-in for the host framework's tree-view close listener: told when a tree view is closed. */
package com.nokia.em.poseidon.gui.treeview;

public interface PTreeViewCloseListener {
    void treeViewClosed();
}
