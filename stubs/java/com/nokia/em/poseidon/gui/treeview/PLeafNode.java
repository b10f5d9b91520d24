/* Stand-in for the host framework's leaf node: a tree node at level 2 that has no children and shows data. */
package com.nokia.em.poseidon.gui.treeview;

import javax.swing.JComponent;
import javax.swing.JLabel;

public abstract class PLeafNode extends PAbstractNode {
    protected PLeafNode() {
        super("", false);
    }

    protected PLeafNode(String title) {
        super(title, false);
    }

    @Override
    public int getLevel() {
        return 2;
    }

    @Override
    protected boolean acceptsChildren() {
        return false;
    }

    /** The leaf's data: its text lines. */
    @Override
    public Object[] getValues() {
        return getSaveFormat();
    }

    /** The leaf's data as lines of text, for files and printing. */
    public abstract Object[] getSaveFormat();

    /** The component that shows the leaf in a tree: its text lines by default. */
    public JComponent createComponent() {
        StringBuilder html = new StringBuilder("<html>");
        Object[] lines = getSaveFormat();
        for (int i = 0; lines != null && i < lines.length; i++) {
            html.append(i == 0 ? "" : "<br>").append(String.valueOf(lines[i]).replace("&", "&amp;")
                    .replace("<", "&lt;").replace(" ", "&nbsp;"));
        }
        return new JLabel(html.append("</html>").toString());
    }
}
