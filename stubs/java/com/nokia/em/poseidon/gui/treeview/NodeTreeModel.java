/*
 * Part of the tree-view stand-in: shows the top-level nodes of a tree-view model in a JTree and follows
 * their changes.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

class NodeTreeModel implements TreeModel, PAbstractNode.NodeListener {
    private static final Object ROOT = "root";
    private final List<TreeModelListener> myListeners = new CopyOnWriteArrayList<>();
    private final Map<PLeafNode, JComponent> myLeafComponents = Collections.synchronizedMap(new WeakHashMap<>());
    private final PTreeViewModel myModel;
    private PAbstractNode[] myNodes = new PAbstractNode[0];

    NodeTreeModel(PTreeViewModel model) {
        myModel = model;
        reload();
    }

    /** Takes the model's top-level nodes again and tells the tree. */
    void reload() {
        for (PAbstractNode node : myNodes) {
            if (node != null) {
                node.removeNodeListener(this);
            }
        }
        List<PAbstractNode> nodes = new ArrayList<>();
        PAbstractNode[] mainNodes = myModel == null ? null : myModel.getMainLevelNodes();
        for (int i = 0; mainNodes != null && i < mainNodes.length; i++) {
            if (mainNodes[i] != null) {
                nodes.add(mainNodes[i]);
                mainNodes[i].addNodeListener(this);
            }
        }
        myNodes = nodes.toArray(new PAbstractNode[0]);
        myLeafComponents.clear();
        fire(new TreeModelEvent(this, new TreePath(ROOT)), true);
    }

    void dispose() {
        for (PAbstractNode node : myNodes) {
            node.removeNodeListener(this);
        }
        myListeners.clear();
    }

    PAbstractNode[] getNodes() {
        return myNodes.clone();
    }

    /** The component that shows the leaf, made once per change of the leaf. */
    JComponent getLeafComponent(PLeafNode leaf) {
        return myLeafComponents.computeIfAbsent(leaf, PLeafNode::createComponent);
    }

    public void nodeChanged(PAbstractNode node, boolean structure) {
        SwingUtilities.invokeLater(() -> {
            if (node instanceof PLeafNode) {
                myLeafComponents.remove(node);
            }
            TreePath path = pathTo(node);
            if (path == null) {
                reload();
            } else if (structure || path.getParentPath() == null) {
                fire(new TreeModelEvent(this, path), true);
            } else {
                Object parent = path.getParentPath().getLastPathComponent();
                int index = getIndexOfChild(parent, node);
                if (index < 0) {
                    fire(new TreeModelEvent(this, path.getParentPath()), true);
                } else {
                    fire(new TreeModelEvent(this, path.getParentPath(), new int[] {index}, new Object[] {node}), false);
                }
            }
        });
    }

    /** The path from the root to the node, or null when the node is not shown. */
    TreePath pathTo(PAbstractNode node) {
        List<Object> path = new ArrayList<>();
        for (PAbstractNode current = node; current != null; current = current.getParent()) {
            path.add(0, current);
            for (PAbstractNode top : myNodes) {
                if (top == current) {
                    path.add(0, ROOT);
                    return new TreePath(path.toArray());
                }
            }
        }
        return null;
    }

    private void fire(TreeModelEvent event, boolean structure) {
        for (TreeModelListener listener : myListeners) {
            if (structure) {
                listener.treeStructureChanged(event);
            } else {
                listener.treeNodesChanged(event);
            }
        }
    }

    public Object getRoot() {
        return ROOT;
    }

    public Object getChild(Object parent, int index) {
        Object[] children = childrenOf(parent);
        return index >= 0 && index < children.length ? children[index] : null;
    }

    public int getChildCount(Object parent) {
        return childrenOf(parent).length;
    }

    public boolean isLeaf(Object node) {
        return node instanceof PLeafNode;
    }

    public void valueForPathChanged(TreePath path, Object newValue) {
        // the tree is not edited
    }

    public int getIndexOfChild(Object parent, Object child) {
        Object[] children = childrenOf(parent);
        for (int i = 0; i < children.length; i++) {
            if (children[i] == child) {
                return i;
            }
        }
        return -1;
    }

    private Object[] childrenOf(Object parent) {
        if (parent == ROOT) {
            return myNodes;
        }
        return parent instanceof PAbstractNode ? ((PAbstractNode) parent).getChildren() : new Object[0];
    }

    public void addTreeModelListener(TreeModelListener listener) {
        myListeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        myListeners.remove(listener);
    }
}
