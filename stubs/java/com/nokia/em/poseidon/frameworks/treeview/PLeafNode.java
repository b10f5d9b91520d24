/* Stand-in for the host framework's data-side leaf node: a leaf for trees built by data collectors. */
package com.nokia.em.poseidon.frameworks.treeview;

public abstract class PLeafNode extends com.nokia.em.poseidon.gui.treeview.PLeafNode {
    protected PLeafNode() {
        super();
    }

    protected PLeafNode(String title) {
        super(title);
    }
}
