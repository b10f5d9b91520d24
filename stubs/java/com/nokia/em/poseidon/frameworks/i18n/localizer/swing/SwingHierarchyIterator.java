/* Stand-in for the host framework's iterator over a Swing component and all the components inside it. */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class SwingHierarchyIterator implements Iterator<Object> {
    private final Deque<Component> myPending = new ArrayDeque<>();

    public SwingHierarchyIterator(Component root) {
        myPending.push(root);
    }

    public boolean hasNext() {
        return !myPending.isEmpty();
    }

    public Object next() {
        if (myPending.isEmpty()) {
            throw new NoSuchElementException();
        }
        Component next = myPending.pop();
        if (next instanceof Container) {
            Component[] children = ((Container) next).getComponents();
            for (int i = children.length - 1; i >= 0; i--) {
                myPending.push(children[i]);
            }
        }
        return next;
    }
}
