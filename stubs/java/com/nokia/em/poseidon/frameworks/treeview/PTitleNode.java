/* Stand-in for the host framework's data-side title node: a title node for trees built by data collectors. */
package com.nokia.em.poseidon.frameworks.treeview;

import javax.swing.Icon;

public class PTitleNode extends com.nokia.em.poseidon.gui.treeview.PTitleNode {
    /** A selected top-level title node without an icon. */
    public PTitleNode(String title) {
        super(title, true, 0, null);
    }

    public PTitleNode(String title, boolean selected, int level, Icon icon) {
        super(title, selected, level, icon);
    }
}
