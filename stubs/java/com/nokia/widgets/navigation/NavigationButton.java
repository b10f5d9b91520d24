/* Stand-in for the widget library's navigation button: a toggle button with an optional animation icon. */
package com.nokia.widgets.navigation;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;

public class NavigationButton extends JToggleButton {
    // No initialisers: setText runs from the super constructor before field initialisers would.
    private String myFullText;
    private boolean myTextHidden;
    private Icon myAnimationIcon;
    private boolean myAnimationEnabled;

    public NavigationButton(Action action) {
        super(action);
        setVerticalTextPosition(SwingConstants.BOTTOM);
        setHorizontalTextPosition(SwingConstants.CENTER);
        setFocusPainted(false);
    }

    /** Sets the icon drawn in the top right corner while animation is enabled. */
    public void setAnimationIcon(Icon icon) {
        myAnimationIcon = icon;
        if (icon instanceof ImageIcon) {
            ((ImageIcon) icon).setImageObserver(this);
        }
        repaint();
    }

    public void setAnimationEnabled(boolean enabled) {
        myAnimationEnabled = enabled;
        repaint();
    }

    @Override
    public void setText(String text) {
        String previous = myFullText;
        myFullText = text;
        super.setText(myTextHidden ? null : text);
        if (myTextHidden) {
            setToolTipText(text);
        } else if (previous != null && previous.equals(getToolTipText())) {
            setToolTipText(null);
        }
    }

    /** Shows or hides the button text; a hidden text is shown as the tool tip. */
    void setTextVisible(boolean visible) {
        myTextHidden = !visible;
        setText(myFullText);
    }

    @Override
    public Dimension getMaximumSize() {
        return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (myAnimationEnabled && myAnimationIcon != null) {
            int x = getWidth() - myAnimationIcon.getIconWidth() - 2;
            myAnimationIcon.paintIcon(this, g, Math.max(0, x), 2);
        }
    }
}
