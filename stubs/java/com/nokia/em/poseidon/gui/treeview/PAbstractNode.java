/*
 * Stand-in for the host framework's tree-view node: a titled node with ordered children. A node has at
 * most one parent; adding it elsewhere moves it. Changes are told to the open tree views.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class PAbstractNode {
    /** Told when a node or one of its descendants changes. */
    interface NodeListener {
        void nodeChanged(PAbstractNode node, boolean structure);
    }

    private final List<PAbstractNode> myChildren = new CopyOnWriteArrayList<>();
    private final List<NodeListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile PAbstractNode myParent;
    private volatile String myTitle;
    private volatile boolean mySelected;

    protected PAbstractNode(String title, boolean selected) {
        myTitle = title;
        mySelected = selected;
    }

    public String getTitle() {
        return myTitle;
    }

    public void setTitle(String title) {
        myTitle = title;
        fireNodeChanged(false);
    }

    /** 0 and 1 for title levels, 2 for leaves. */
    public abstract int getLevel();

    public boolean isSelected() {
        return mySelected;
    }

    public void setSelected(boolean selected) {
        mySelected = selected;
        fireNodeChanged(false);
    }

    public PAbstractNode getParent() {
        return myParent;
    }

    /** A copy of the children, in order; empty for a node without children. */
    public PAbstractNode[] getChildren() {
        return myChildren.toArray(new PAbstractNode[0]);
    }

    /** The node's content: its children here; a leaf gives its data. */
    public Object[] getValues() {
        return getChildren();
    }

    public int getChildIndex(PAbstractNode child) {
        return myChildren.indexOf(child);
    }

    /** Whether the node can have children; leaves cannot. */
    protected boolean acceptsChildren() {
        return true;
    }

    public void addChild(PAbstractNode child) {
        addChild(child, myChildren.size());
    }

    /** Adds the child at the index (clamped to the valid range); throws UnsupportedOperationException on a leaf. */
    public void addChild(PAbstractNode child, int index) {
        if (!acceptsChildren()) {
            throw new UnsupportedOperationException(getClass().getSimpleName() + " cannot have children");
        }
        if (child == null) {
            return;
        }
        PAbstractNode oldParent = child.myParent;
        if (oldParent != null && oldParent != this) {
            oldParent.removeChild(child);
        }
        myChildren.remove(child);
        myChildren.add(Math.max(0, Math.min(index, myChildren.size())), child);
        child.myParent = this;
        fireNodeChanged(true);
    }

    public void addChildren(PAbstractNode[] children) {
        if (children != null) {
            for (PAbstractNode child : children) {
                addChild(child);
            }
        }
    }

    public void removeChild(PAbstractNode child) {
        if (myChildren.remove(child)) {
            if (child.myParent == this) {
                child.myParent = null;
            }
            fireNodeChanged(true);
        }
    }

    public void removeChildren(PAbstractNode[] children) {
        if (children != null) {
            for (PAbstractNode child : children) {
                removeChild(child);
            }
        }
    }

    /** Removes all descendants. */
    public void clear() {
        for (PAbstractNode child : myChildren) {
            child.clear();
            if (child.myParent == this) {
                child.myParent = null;
            }
        }
        myChildren.clear();
        fireNodeChanged(true);
    }

    /** Tells the listeners of this node and of its ancestors that this node changed. */
    protected void fireNodeChanged(boolean structure) {
        for (PAbstractNode node = this; node != null; node = node.myParent) {
            for (NodeListener listener : node.myListeners) {
                listener.nodeChanged(this, structure);
            }
        }
    }

    void addNodeListener(NodeListener listener) {
        myListeners.add(listener);
    }

    void removeNodeListener(NodeListener listener) {
        myListeners.remove(listener);
    }

    /** Shows the nodes as children without becoming their parent (for a root that only groups them). */
    void showChildren(PAbstractNode[] nodes) {
        myChildren.clear();
        myChildren.addAll(Arrays.asList(nodes));
    }

    @Override
    public String toString() {
        return myTitle;
    }
}
