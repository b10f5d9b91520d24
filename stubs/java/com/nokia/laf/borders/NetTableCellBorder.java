/* Stand-in for the look-and-feel's table cell border: small padding and a light line under the cell. */
package com.nokia.laf.borders;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class NetTableCellBorder extends AbstractBorder {
    private static final Color LINE = new Color(0xDD, 0xDD, 0xDD);

    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
        g.setColor(LINE);
        g.drawLine(x, y + height - 1, x + width - 1, y + height - 1);
    }

    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        insets.set(1, 4, 1, 4);
        return insets;
    }
}
