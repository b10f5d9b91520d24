/*
 * Stand-in for the host framework's data-side table leaf: rows of cells kept as a list of vectors that
 * callers may read and rearrange; saved and shown like the tree view's table leaf.
 */
package com.nokia.em.poseidon.frameworks.treeview;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;

public class PTableLeafNode extends PLeafNode {
    private final List<Vector<?>> myRows = new ArrayList<>();
    private final boolean myShowGrid;
    private final boolean myShowHeader;

    public PTableLeafNode(boolean showGrid, boolean showHeader) {
        myShowGrid = showGrid;
        myShowHeader = showHeader;
    }

    /** The rows themselves (not a copy). */
    public List<Vector<?>> getRows() {
        return myRows;
    }

    /** Adds a row; a null row adds an empty row. */
    public void addRow(Vector<?> row) {
        myRows.add(row == null ? new Vector<>() : row);
        fireNodeChanged(false);
    }

    public void removeRow(int index) {
        myRows.remove(index);
        fireNodeChanged(false);
    }

    /** The rows themselves, as an array. */
    @Override
    public Object[] getValues() {
        return myRows.toArray();
    }

    @Override
    public Object[] getSaveFormat() {
        return toTable().getSaveFormat();
    }

    @Override
    public JComponent createComponent() {
        return toTable().createComponent();
    }

    private com.nokia.em.poseidon.gui.treeview.PTableLeafNode toTable() {
        com.nokia.em.poseidon.gui.treeview.PTableLeafNode table =
                new com.nokia.em.poseidon.gui.treeview.PTableLeafNode(myShowGrid, myShowHeader);
        for (Vector<?> row : myRows) {
            table.addRow(new Vector<Object>(row));
        }
        return table;
    }
}
