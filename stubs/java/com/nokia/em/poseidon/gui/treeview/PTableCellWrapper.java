/*
 * Stand-in for the host framework's table cell: a text and the label type (a widget client property) it is
 * shown with.
 */
package com.nokia.em.poseidon.gui.treeview;

public class PTableCellWrapper {
    private final String myText;
    private final String myLabelType;

    public PTableCellWrapper(String text, String labelType) {
        myText = text;
        myLabelType = labelType;
    }

    public String getText() {
        return myText;
    }

    public String getLabelType() {
        return myLabelType;
    }

    @Override
    public String toString() {
        return myText == null ? "" : myText;
    }
}
