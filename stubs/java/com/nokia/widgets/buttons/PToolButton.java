/* Stand-in for the widget library's tool button: a flat, non-focusable JButton whose border shows on rollover. */
package com.nokia.widgets.buttons;

import java.awt.Insets;

import javax.swing.JButton;

public class PToolButton extends JButton {
    public PToolButton() {
        super();
        setFocusable(false);
        setRolloverEnabled(true);
        setMargin(new Insets(2, 2, 2, 2));
        setBorderPainted(false);
        setContentAreaFilled(false);
        getModel().addChangeListener(e -> {
            boolean active = getModel().isRollover() || getModel().isPressed();
            setBorderPainted(active);
            setContentAreaFilled(active);
        });
    }
}
