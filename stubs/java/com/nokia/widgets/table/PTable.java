/* Stand-in for the widget library's table: a JTable with grid lines and a little row padding. */
package com.nokia.widgets.table;

import java.awt.Color;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class PTable extends JTable {
    public PTable(TableModel model) {
        super(model);
        setShowGrid(true);
        setGridColor(Color.LIGHT_GRAY);
        setFillsViewportHeight(true);
        setRowHeight(getRowHeight() + 4);
    }
}
