/* Stand-in for the widget library's help button: a JButton labelled Help; callers add the listener that opens help. */
package com.nokia.widgets.buttons;

import javax.swing.JButton;

public class PHelpButton extends JButton {
    public PHelpButton() {
        super("Help");
    }
}
