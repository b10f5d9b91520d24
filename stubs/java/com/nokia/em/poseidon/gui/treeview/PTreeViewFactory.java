/* Stand-in for the host framework's tree-view factory: a tree-view controller with a dialog or panel view. */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Dimension;

import javax.swing.JFrame;

public final class PTreeViewFactory {
    /** Where the tree is shown. */
    public enum ViewType {
        DIALOG, PANEL
    }

    private PTreeViewFactory() {
    }

    /** A controller for the model whose view is a dialog owned by the frame, or a panel; the size is the dialog's. */
    public static PTreeViewController createTreeView(ViewType type, JFrame owner, PTreeViewModel model,
            String siteName, Dimension size) {
        PTreeViewController controller = new PTreeViewController(model, siteName);
        if (type == ViewType.PANEL) {
            PTreeViewPanelView view = new PTreeViewPanelView(controller, siteName);
            if (size != null) {
                view.setPreferredSize(size);
            }
            controller.setView(view);
        } else {
            controller.setTreeViewDialogSize(size);
            controller.setView(new PTreeViewDialogView(owner, controller, siteName));
        }
        return controller;
    }
}
