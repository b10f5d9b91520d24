/* Stand-in for the widget library's check box: a plain JCheckBox. */
package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.JCheckBox;

public class PCheckBox extends JCheckBox {
    public PCheckBox() {
        super();
    }

    public PCheckBox(Action action) {
        super(action);
    }
}
