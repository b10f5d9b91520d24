/* Stand-in for the widget library's tool-tip popup: shows a component beside its owner, offset by the given amounts. */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.Popup;
import javax.swing.PopupFactory;

public class PopupManager {
    private final JComponent myOwner;
    private final Component myContent;
    private int myXOffset;
    private int myYOffset;
    private Popup myPopup;

    public PopupManager(JComponent owner, Component content) {
        myOwner = owner;
        myContent = content;
    }

    public void setXOffset(int offset) {
        myXOffset = offset;
    }

    public void setYOffset(int offset) {
        myYOffset = offset;
    }

    public boolean isShowing() {
        return myPopup != null;
    }

    public void showTooltip() {
        if (myPopup == null && myOwner.isShowing()) {
            Point at = myOwner.getLocationOnScreen();
            myPopup = PopupFactory.getSharedInstance().getPopup(myOwner, myContent, at.x + myXOffset,
                    at.y + myOwner.getHeight() + myYOffset);
            myPopup.show();
        }
    }

    public void hideTooltip() {
        if (myPopup != null) {
            myPopup.hide();
            myPopup = null;
        }
    }
}
