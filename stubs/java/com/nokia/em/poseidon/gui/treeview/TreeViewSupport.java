/* Part of the tree-view stand-in: the JTree of a tree view, its renderer and the per-node save and print menu. */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

final class TreeViewSupport {
    private TreeViewSupport() {
    }

    /** A JTree over the controller's model, all nodes expanded, with a save and print menu on title nodes. */
    static JTree createTree(PTreeViewController controller) {
        NodeTreeModel model = new NodeTreeModel(controller.getModel());
        JTree tree = new JTree(model);
        tree.setName("PTreeView.Tree");
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.setRowHeight(0);
        tree.setCellRenderer(new NodeRenderer(model));
        tree.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent event) {
                showMenu(event);
            }

            @Override
            public void mouseReleased(MouseEvent event) {
                showMenu(event);
            }

            private void showMenu(MouseEvent event) {
                TreePath path = tree.getPathForLocation(event.getX(), event.getY());
                if (!event.isPopupTrigger() || path == null || !(path.getLastPathComponent() instanceof PTitleNode)) {
                    return;
                }
                PTitleNode node = (PTitleNode) path.getLastPathComponent();
                PTreeViewCommandHandlerImpl handler = node.getCommandHandler() != null ? node.getCommandHandler()
                        : controller.getTreeViewHandler();
                JPopupMenu menu = new JPopupMenu();
                JMenuItem save = new JMenuItem("Save...");
                save.addActionListener(e -> handler.handleSaveAction(PTreeViewFileWriterFactory.getCurrentWriter(0),
                        tree, node, node.getTitle(), controller.getSiteName()));
                JMenuItem print = new JMenuItem("Print...");
                print.addActionListener(e -> handler.handlePrintAction(new PTreeViewPrinter(), node, node.getTitle()));
                menu.add(save);
                menu.add(print);
                menu.show(tree, event.getX(), event.getY());
            }
        });
        expandAll(tree);
        return tree;
    }

    static void expandAll(JTree tree) {
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    static void collapseAll(JTree tree) {
        for (int row = tree.getRowCount() - 1; row >= 0; row--) {
            tree.collapseRow(row);
        }
    }

    static void dispose(JTree tree) {
        if (tree.getModel() instanceof NodeTreeModel) {
            ((NodeTreeModel) tree.getModel()).dispose();
        }
    }

    /** Title nodes as icon and title (level 0 in bold) with their data text; leaves as their own component. */
    private static final class NodeRenderer extends DefaultTreeCellRenderer {
        private final NodeTreeModel myModel;

        NodeRenderer(NodeTreeModel model) {
            myModel = model;
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean focused) {
            if (value instanceof PLeafNode) {
                JComponent component = myModel.getLeafComponent((PLeafNode) value);
                component.setFont(tree.getFont());
                return component;
            }
            JLabel label = (JLabel) super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row,
                    focused);
            if (value instanceof PTitleNode) {
                PTitleNode node = (PTitleNode) value;
                String text = node.getTitle();
                if (node.getDataText() != null && !node.getDataText().isEmpty()) {
                    text = text + "  (" + node.getDataText() + ")";
                }
                label.setText(text);
                label.setIcon(node.getDataIcon() != null ? node.getDataIcon() : node.getIcon());
                label.setFont(tree.getFont().deriveFont(node.getLevel() == 0 ? Font.BOLD : Font.PLAIN));
                label.setEnabled(node.getDataState() != PTitleNode.DATA_UNAVAILABLE || node.getChildren().length > 0);
            }
            return label;
        }
    }
}
