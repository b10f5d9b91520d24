/*
 * Stand-in for the host framework's tree-view panel: the tree in a panel under a row of tool buttons.
 * Subclasses may lay the panel out again in initialise, which runs at the end of construction.
 */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.frameworks.mvc.swing.JPanelViewBase;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PToolButton;

import java.awt.BorderLayout;

import javax.swing.JTree;

public class PTreeViewPanelView extends JPanelViewBase {
    /** The tree. */
    protected JTree myTreeViewTree;
    /** The panel holding the tool buttons and the tree. */
    protected PPanel myUpperPanel;
    private final PTreeViewCommandBar myCommandBar;
    private final String mySiteName;

    public PTreeViewPanelView(PTreeViewController controller, String siteName) {
        super(controller);
        mySiteName = siteName;
        myCommandBar = new PTreeViewCommandBar(controller);
        myTreeViewTree = TreeViewSupport.createTree(controller);
        initialise();
    }

    /** Lays the panel out: the tool buttons above the tree. */
    protected void initialise() {
        removeAll();
        setLayout(new BorderLayout());
        myUpperPanel = new PPanel(new BorderLayout());
        myUpperPanel.add(createIconPanel(), BorderLayout.NORTH);
        myUpperPanel.add(myTreeViewTree, BorderLayout.CENTER);
        add(myUpperPanel, BorderLayout.CENTER);
    }

    /** The panel of tool buttons. */
    protected PPanel createIconPanel() {
        return myCommandBar;
    }

    public String getSiteName() {
        return mySiteName;
    }

    public void setSaveVisible(boolean visible) {
        myCommandBar.setSaveVisible(visible);
    }

    public void setPrintVisible(boolean visible) {
        myCommandBar.setPrintVisible(visible);
    }

    /** Adds a tool button at the index among the tool buttons. */
    public void addCustomToolButton(PToolButton button, int index) {
        myCommandBar.addCustomToolButton(button, index);
    }

    public void expandAll() {
        TreeViewSupport.expandAll(myTreeViewTree);
    }

    public void collapseAll() {
        TreeViewSupport.collapseAll(myTreeViewTree);
    }

    @Override
    public void dispose() {
        TreeViewSupport.dispose(myTreeViewTree);
        super.dispose();
    }
}
