/* Stand-in for the widget library's grid bag constraints: GridBagConstraints with row stepping and inset setters. */
package com.nokia.widgets.layout;

import java.awt.GridBagConstraints;

public class ExtendedGridBagConstraints extends GridBagConstraints {
    /** Starts at column 0, row 0. */
    public ExtendedGridBagConstraints() {
        gridx = 0;
        gridy = 0;
    }

    /** Moves to column 0 of the next row. */
    public void nextRow() {
        gridx = 0;
        gridy++;
    }

    /** Moves to the next row, keeping the column. */
    public void nextRowSameColumn() {
        gridy++;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void fillBoth() {
        fill = BOTH;
    }

    public void setTopInset(int top) {
        insets.top = top;
    }

    public void setLeftInset(int left) {
        insets.left = left;
    }

    public void setBottomInset(int bottom) {
        insets.bottom = bottom;
    }

    /** Sets gridwidth; 0 is REMAINDER. */
    public void setColumnWidth(int width) {
        gridwidth = width;
    }

    /** Sets gridheight; 0 is REMAINDER. */
    public void setColumnHeight(int height) {
        gridheight = height;
    }
}
