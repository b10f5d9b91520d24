/*
 * Rebuilds a tree view panel as one upper panel with an icon strip above the tree, and lets
 * outside code listen for the tree being expanded or collapsed. The listener methods forward
 * straight to the inherited tree. initialise clears the panel, places a single PPanel that fills
 * it, puts the icon panel north and the tree in the center, and then expands every node.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewPanelView;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.PPanel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.border.EmptyBorder;
import javax.swing.event.TreeExpansionListener;

public class CommissionTreeView extends PTreeViewPanelView {

	public CommissionTreeView(PTreeViewController controller, String inactiveNodeIcon) {
		super(controller, inactiveNodeIcon);
	}
	
	public void addTreeExpansionListener(TreeExpansionListener listener) {
		myTreeViewTree.addTreeExpansionListener(listener);
	}
	
	public void removeTreeExpansionListener(TreeExpansionListener listener) {
		myTreeViewTree.removeTreeExpansionListener(listener);
	}
	
	@Override
	protected void initialise() {
		final Container container = this;
		// Clearing first means a repeated initialise does not stack a second upper panel beside
		// the first.
		container.removeAll();
		container.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // REMAINDER makes the upper panel span the whole row
        // and, with both weights at 1.0, fills the view.
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;

        myUpperPanel = new PPanel();
        myUpperPanel.setPanelType(ClientProperties.PANEL_USER_BACKGROUND);
        myUpperPanel.setVisibleLowerEdge(true);
        myUpperPanel.setLayout(new BorderLayout());
        container.add(myUpperPanel, constraints);

        // Bottom padding separates the last tree row from the upper panel's lower edge.
        myTreeViewTree.setBorder(new EmptyBorder(0,0,5,0));
        myUpperPanel.setBorder(new EmptyBorder(5,5,5,5));
        myUpperPanel.add(createIconPanel(), BorderLayout.NORTH);
        myUpperPanel.add(myTreeViewTree, BorderLayout.CENTER);
		
		// Expansion happens after the tree is placed, so the view opens with every node visible.
		myTreeViewTree.expandAll();
	}
}
