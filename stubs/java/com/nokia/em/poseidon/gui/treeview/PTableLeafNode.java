/*
 * Stand-in for the host framework's table leaf: rows of cells (text or table cells) kept in a table model.
 * Saved as aligned columns of text; shown as a small table, with grid lines and a header row when asked.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class PTableLeafNode extends PLeafNode {
    private final boolean myShowGrid;
    private final boolean myShowHeader;
    private final DefaultTableModel myTableModel = new DefaultTableModel();

    public PTableLeafNode(boolean showGrid, boolean showHeader) {
        myShowGrid = showGrid;
        myShowHeader = showHeader;
        myTableModel.addTableModelListener(e -> fireNodeChanged(false));
    }

    /** The live table; column names are empty unless set. */
    public TableModel getTableModel() {
        return myTableModel;
    }

    public void setColumnNames(String[] names) {
        Vector<Object> identifiers = new Vector<>();
        for (int i = 0; i < Math.max(names.length, myTableModel.getColumnCount()); i++) {
            identifiers.add(i < names.length && names[i] != null ? names[i] : "");
        }
        myTableModel.setColumnIdentifiers(identifiers);
    }

    /** Adds a row; the table grows to the widest row. A null row adds an empty row. */
    public void addRow(Vector<?> row) {
        Vector<?> cells = row == null ? new Vector<>() : row;
        if (cells.size() > myTableModel.getColumnCount()) {
            Vector<Object> identifiers = new Vector<>();
            for (int i = 0; i < cells.size(); i++) {
                identifiers.add(i < myTableModel.getColumnCount() ? myTableModel.getColumnName(i) : "");
            }
            myTableModel.setColumnIdentifiers(identifiers);
        }
        myTableModel.addRow(cells);
    }

    public void removeRow(int index) {
        myTableModel.removeRow(index);
    }

    public int getRowCount() {
        return myTableModel.getRowCount();
    }

    public boolean isShowGrid() {
        return myShowGrid;
    }

    public boolean isShowHeader() {
        return myShowHeader;
    }

    /** The rows, each as an array of its cells; empty for a table without rows. */
    @Override
    public Object[] getValues() {
        Object[] rows = new Object[myTableModel.getRowCount()];
        for (int r = 0; r < rows.length; r++) {
            Object[] cells = new Object[myTableModel.getColumnCount()];
            for (int c = 0; c < cells.length; c++) {
                cells[c] = myTableModel.getValueAt(r, c);
            }
            rows[r] = cells;
        }
        return rows;
    }

    /** One line per row, each column padded to its widest cell; the header line first when shown. */
    @Override
    public Object[] getSaveFormat() {
        List<String[]> rows = new ArrayList<>();
        int columns = myTableModel.getColumnCount();
        if (myShowHeader) {
            String[] header = new String[columns];
            for (int c = 0; c < columns; c++) {
                header[c] = myTableModel.getColumnName(c);
            }
            rows.add(header);
        }
        for (int r = 0; r < myTableModel.getRowCount(); r++) {
            String[] row = new String[columns];
            for (int c = 0; c < columns; c++) {
                Object value = myTableModel.getValueAt(r, c);
                row[c] = value == null ? "" : value.toString();
            }
            rows.add(row);
        }
        int[] widths = new int[columns];
        for (String[] row : rows) {
            for (int c = 0; c < columns; c++) {
                widths[c] = Math.max(widths[c], row[c].length());
            }
        }
        Object[] lines = new Object[rows.size()];
        for (int r = 0; r < rows.size(); r++) {
            StringBuilder line = new StringBuilder();
            String[] row = rows.get(r);
            for (int c = 0; c < columns; c++) {
                line.append(row[c]);
                if (c < columns - 1) {
                    for (int pad = row[c].length(); pad <= widths[c]; pad++) {
                        line.append(' ');
                    }
                }
            }
            lines[r] = line.toString().replaceAll("\\s+$", "");
        }
        return lines;
    }

    @Override
    public JComponent createComponent() {
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(1, 4, 1, 8);
        int columns = myTableModel.getColumnCount();
        int firstRow = 0;
        if (myShowHeader) {
            for (int c = 0; c < columns; c++) {
                JLabel label = createCell(myTableModel.getColumnName(c));
                label.setFont(label.getFont().deriveFont(Font.BOLD));
                gbc.gridx = c;
                gbc.gridy = 0;
                panel.add(label, gbc);
            }
            firstRow = 1;
        }
        for (int r = 0; r < myTableModel.getRowCount(); r++) {
            for (int c = 0; c < columns; c++) {
                Object value = myTableModel.getValueAt(r, c);
                JLabel label = createCell(value == null ? "" : value.toString());
                if (value instanceof PTableCellWrapper && ((PTableCellWrapper) value).getLabelType() != null
                        && ((PTableCellWrapper) value).getLabelType().contains("value")) {
                    label.setFont(label.getFont().deriveFont(Font.BOLD));
                }
                gbc.gridx = c;
                gbc.gridy = firstRow + r;
                panel.add(label, gbc);
            }
        }
        return panel;
    }

    private JLabel createCell(String text) {
        JLabel label = new JLabel(text);
        if (myShowGrid) {
            label.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
                    Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(1, 2, 1, 2)));
        }
        return label;
    }
}
