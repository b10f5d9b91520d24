/*
 * Stand-in for the widget library's horizontal layout: places visible components left to right at
 * their preferred sizes, top aligned.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class PHorizontalLayout implements LayoutManager {
    private final int myLeft;
    private int myGap;
    private final int myTop;
    private final int myRight;

    /**
     * @param left space left of the first component
     * @param hgap space between components
     * @param top space above the components
     * @param right space right of the last component
     */
    public PHorizontalLayout(int left, int hgap, int top, int right) {
        myLeft = left;
        myGap = hgap;
        myTop = top;
        myRight = right;
    }

    /** Changes the space between components. */
    public void setHGap(int hgap) {
        myGap = hgap;
    }

    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0;
        int height = 0;
        int count = 0;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                width += d.width;
                height = Math.max(height, d.height);
                count++;
            }
        }
        width += Math.max(0, count - 1) * myGap;
        Insets in = parent.getInsets();
        return new Dimension(in.left + myLeft + width + myRight + in.right,
                in.top + myTop + height + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int x = in.left + myLeft;
        int y = in.top + myTop;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                c.setBounds(x, y, d.width, d.height);
                x += d.width + myGap;
            }
        }
    }
}
