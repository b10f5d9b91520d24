/* Stand-in for the widget library's panel: a JPanel with a panel type and an optional lower edge line. */
package com.nokia.widgets;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.LayoutManager;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class PPanel extends JPanel {
    private boolean myVisibleLowerEdge;

    public PPanel() {
        super();
    }

    public PPanel(LayoutManager layout) {
        super(layout);
    }

    /** Sets one of the ClientProperties panel types; the user background type uses the window colour. */
    public void setPanelType(String type) {
        putClientProperty("panelType", type);
        if (ClientProperties.PANEL_USER_BACKGROUND.equals(type)) {
            Color background = UIManager.getColor("window");
            setBackground(background != null ? background : Color.WHITE);
            setOpaque(true);
        }
        repaint();
    }

    /** Draws a one pixel line along the bottom edge when true. */
    public void setVisibleLowerEdge(boolean visible) {
        myVisibleLowerEdge = visible;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (myVisibleLowerEdge) {
            g.setColor(Color.GRAY);
            g.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1);
        }
    }
}
