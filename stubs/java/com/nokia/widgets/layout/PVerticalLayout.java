/*
 * Stand-in for the widget library's vertical layout: stacks visible components top to bottom at
 * their preferred sizes, left aligned.
 */
package com.nokia.widgets.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

public class PVerticalLayout implements LayoutManager {
    private final int myTop;
    private final int myGap;
    private final int myLeft;
    private final int myBottom;

    /**
     * @param top space above the first component
     * @param vgap space between components
     * @param left space left of the components
     * @param bottom space below the last component
     */
    public PVerticalLayout(int top, int vgap, int left, int bottom) {
        myTop = top;
        myGap = vgap;
        myLeft = left;
        myBottom = bottom;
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
                width = Math.max(width, d.width);
                height += d.height;
                count++;
            }
        }
        height += Math.max(0, count - 1) * myGap;
        Insets in = parent.getInsets();
        return new Dimension(in.left + myLeft + width + in.right,
                in.top + myTop + height + myBottom + in.bottom);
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
        int available = parent.getWidth() - x - in.right;
        for (Component c : parent.getComponents()) {
            if (c.isVisible()) {
                Dimension d = c.getPreferredSize();
                c.setBounds(x, y, Math.max(0, Math.min(d.width, available)), d.height);
                y += d.height + myGap;
            }
        }
    }
}
