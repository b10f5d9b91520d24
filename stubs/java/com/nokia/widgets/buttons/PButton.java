/* Stand-in for the widget library's push button: a JButton that can make itself its window's default button. */
package com.nokia.widgets.buttons;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JRootPane;

public class PButton extends JButton {
    private boolean myDefault;

    public PButton() {
        super();
    }

    public PButton(String text) {
        super(text);
    }

    public PButton(Action action) {
        super(action);
    }

    /** Makes this the default button of its root pane (now, or once it is added to one), or gives that up. */
    public void setDefaultButton(boolean isDefault) {
        myDefault = isDefault;
        applyDefault();
    }

    @Override
    public void addNotify() {
        super.addNotify();
        applyDefault();
    }

    private void applyDefault() {
        JRootPane root = getRootPane();
        if (root == null) {
            return;
        }
        if (myDefault) {
            root.setDefaultButton(this);
        } else if (root.getDefaultButton() == this) {
            root.setDefaultButton(null);
        }
    }
}
