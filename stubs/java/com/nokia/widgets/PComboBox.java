/* Stand-in for the widget library's combo box. */
package com.nokia.widgets;

import java.awt.Dimension;

import javax.swing.ComboBoxModel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.JComboBox;

/**
 * Before its popup opens, sizes the list to the larger of the set popup width and box width, if
 * positive.
 */
public class PComboBox<E> extends JComboBox<E> {
    private int myPopupWidth;

    public PComboBox(ComboBoxModel<E> model) {
        super(model);
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                Object popup = getUI().getAccessibleChild(PComboBox.this, 0);
                if (myPopupWidth > 0 && popup instanceof JPopupMenu) {
                    JPopupMenu menu = (JPopupMenu) popup;
                    menu.setPreferredSize(new Dimension(Math.max(myPopupWidth, getWidth()),
                            menu.getPreferredSize().height));
                }
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    /** The width of the drop-down list, when it is to be wider than the box. */
    public void setPopupWidth(int width) {
        myPopupWidth = width;
    }
}
