/* Part of the tree-view stand-in: the row of tool buttons above a tree (save, print, the view's own buttons, help). */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;

class PTreeViewCommandBar extends PPanel {
    private final PToolButton mySaveButton = new PToolButton();
    private final PToolButton myPrintButton = new PToolButton();
    private final JButton myHelpButton = new JButton("Help");

    PTreeViewCommandBar(PTreeViewController controller) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        mySaveButton.setText("Save");
        mySaveButton.setName("PTreeView.Save");
        mySaveButton.setToolTipText("Save to a text file");
        mySaveButton.addActionListener(e -> controller.saveRequest(this));
        myPrintButton.setText("Print");
        myPrintButton.setName("PTreeView.Print");
        myPrintButton.setToolTipText("Print");
        myPrintButton.addActionListener(e -> controller.printRequest());
        myHelpButton.setName("PTreeView.Help");
        myHelpButton.addActionListener(e -> controller.helpRequest(this));
        myHelpButton.setVisible(false);
        add(mySaveButton);
        add(myPrintButton);
        add(myHelpButton);
    }

    void setSaveVisible(boolean visible) {
        mySaveButton.setVisible(visible);
    }

    void setPrintVisible(boolean visible) {
        myPrintButton.setVisible(visible);
    }

    void setHelpVisible(boolean visible) {
        myHelpButton.setVisible(visible);
    }

    void setHelpToolTip(String text) {
        myHelpButton.setToolTipText(text);
    }

    /** Puts the button at the index among the tool buttons (before the help button). */
    void addCustomToolButton(Component button, int index) {
        int count = getComponentCount() - 1;
        add(button, Math.max(0, Math.min(index, count)));
        revalidate();
        repaint();
    }
}
