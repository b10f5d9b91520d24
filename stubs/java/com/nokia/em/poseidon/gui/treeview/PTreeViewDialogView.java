/*
 * Stand-in for the host framework's tree-view dialog: the tree in a dialog with Save, Print and Help above
 * it and Close below.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.swing.JDialogViewBase;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;

public class PTreeViewDialogView extends JDialogViewBase {
    private final PTreeViewCommandBar myCommandBar;
    private final JTree myTree;
    private final String mySiteName;

    public PTreeViewDialogView(JFrame owner, PTreeViewController controller, String siteName) {
        super(controller, owner);
        mySiteName = siteName;
        myCommandBar = new PTreeViewCommandBar(controller);
        myTree = TreeViewSupport.createTree(controller);
        JButton close = new JButton("Close");
        close.setName("PTreeView.Close");
        close.addActionListener(e -> handleWindowClosing());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        JPanel content = new JPanel(new BorderLayout());
        content.add(myCommandBar, BorderLayout.NORTH);
        content.add(new JScrollPane(myTree), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(close);
    }

    public String getSiteName() {
        return mySiteName;
    }

    public JTree getTree() {
        return myTree;
    }

    public void setSaveVisible(boolean visible) {
        myCommandBar.setSaveVisible(visible);
    }

    public void setPrintVisible(boolean visible) {
        myCommandBar.setPrintVisible(visible);
    }

    public void setHelpVisible(boolean visible) {
        myCommandBar.setHelpVisible(visible);
    }

    /** Tool tip of the help button. */
    public void setContextSpecificTooltipData(String tooltipData) {
        myCommandBar.setHelpToolTip(tooltipData);
    }

    /** Adds a tool button at the index among the tool buttons. */
    public void addCustomToolButton(PToolButton button, int index) {
        myCommandBar.addCustomToolButton(button, index);
    }

    public void expandAll() {
        TreeViewSupport.expandAll(myTree);
    }

    public void collapseAll() {
        TreeViewSupport.collapseAll(myTree);
    }

    @Override
    public void dispose() {
        TreeViewSupport.dispose(myTree);
        super.dispose();
    }
}
