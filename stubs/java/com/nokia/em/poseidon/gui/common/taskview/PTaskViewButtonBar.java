/*
 * Stand-in for the host framework's task-view button bar: a right-aligned row of buttons; buttons with text
 * get one common width.
 */
package com.nokia.em.poseidon.gui.common.taskview;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class PTaskViewButtonBar extends JPanel {
    private final AbstractButton[] myButtons;

    public PTaskViewButtonBar(AbstractButton[] buttons) {
        super(new FlowLayout(FlowLayout.RIGHT, 6, 0));
        setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        myButtons = buttons.clone();
        for (AbstractButton button : myButtons) {
            add(button);
        }
    }

    public AbstractButton[] getButtons() {
        return myButtons.clone();
    }

    /** Widens the buttons that have text to the widest of them, so the row looks even. */
    @Override
    public void doLayout() {
        int width = 0;
        for (AbstractButton button : myButtons) {
            button.setPreferredSize(null);
            if (hasText(button)) {
                width = Math.max(width, button.getPreferredSize().width);
            }
        }
        for (AbstractButton button : myButtons) {
            if (hasText(button)) {
                button.setPreferredSize(new Dimension(width, button.getPreferredSize().height));
            }
        }
        super.doLayout();
    }

    private static boolean hasText(AbstractButton button) {
        return button.getText() != null && !button.getText().isEmpty();
    }
}
