package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComponent;
import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionListener;

/**
 * This class extends {@code PTreeViewPanelView} and adds support for {@code TreeExpansionListener}.
 */
public class CommissionTreeView extends PTreeViewPanelView {
    /**
     * Command bar shown above the tree.
     */
    private PPanel myCommandBar;

    /**
     * Constructor.
     * @param pc
     *            the controller used by the panel.
     * @param siteName
     *            the site name
     */
    public CommissionTreeView(final PTreeViewController pc, String siteName) {
        super (pc, siteName);
    }

    /**
     * Add tree expansion listener to tree.
     * @param treeExpansionListener treeExpansionListener
     */
    public void addTreeExpansionListener(TreeExpansionListener treeExpansionListener) {
        myTreeViewTree.addTreeExpansionListener(treeExpansionListener);
    }

    /**
     * Remove tree expansion listener from tree.
     * @param treeExpansionListener treeExpansionListener
     */
    public void removeTreeExpansionListener(TreeExpansionListener treeExpansionListener) {
        myTreeViewTree.removeTreeExpansionListener(treeExpansionListener);
    }

    /**
     * Initialization.
     *
     */
    protected void initialise() {
        // The panel itself serves as the content pane, so everything the superclass added is
        // removed before the layout is rebuilt.
        Container contentPane = this;

        // Remove/reset content pane
        contentPane.removeAll();

        // Reset layout
        contentPane.setLayout(new GridBagLayout());

        GridBagConstraints contentPaneConstraints = new GridBagConstraints();
        contentPaneConstraints.gridx = 0;
        contentPaneConstraints.gridy = 0;
        // The upper panel occupies a single full-width cell; weights of 1 and BOTH fill let it
        // take all the space.
        contentPaneConstraints.gridwidth = GridBagConstraints.REMAINDER;
        contentPaneConstraints.gridheight = 1;
        contentPaneConstraints.weightx = 1.0d;
        contentPaneConstraints.weighty = 1.0d;
        contentPaneConstraints.fill = GridBagConstraints.BOTH;

        // Create and add the upper panel which will contain the tree
        myUpperPanel = new PPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myUpperPanel.setVisibleLowerEdge(true);
        myUpperPanel.setLayout(new BorderLayout());

        contentPane.add(myUpperPanel, contentPaneConstraints);

        // The tree gets 5 px of bottom padding, and the upper panel gets 5 px on the left, right
        // and bottom.
        this.myTreeViewTree.setBorder(new EmptyBorder(0, 0, 5, 0));
        this.myUpperPanel.setBorder(new EmptyBorder(0, 5, 5, 5));

        // The bar is kept in a field so that ConclusionView can fetch it through getCommandBar and
        // move it out of its scroll pane.
        myCommandBar = createIconPanel();

        // The bar sits above the tree, which fills the rest of the panel.
        myUpperPanel.add(myCommandBar, BorderLayout.NORTH);
        myUpperPanel.add(myTreeViewTree, BorderLayout.CENTER);
    }

    /**
     * Return the command bar component.
     * @return the command bar
     */
    public JComponent getCommandBar() {
        return myCommandBar;
    }
}
