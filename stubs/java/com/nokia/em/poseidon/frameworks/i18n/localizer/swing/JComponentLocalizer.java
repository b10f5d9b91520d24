/* Stand-in for the host framework's Swing localizer: a component's name is the key of its text ("_Text") and tool tip ("_ToolTip"). */
package com.nokia.em.poseidon.frameworks.i18n.localizer.swing;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class JComponentLocalizer implements IObjectLocalizer {
    public void localize(Object object, Localizer localizer) {
        JComponent component = (JComponent) object;
        String name = component.getName();
        if (name == null) {
            return;
        }
        ResourceBundle bundle = localizer.getResourceBundle();
        String text = bundle.getString(name + "_Text");
        // A text without a translation shows its key, unless the component already has a text.
        boolean translated = !text.equals(name + "_Text");
        if (component instanceof AbstractButton) {
            AbstractButton button = (AbstractButton) component;
            if (translated || button.getText() == null || button.getText().isEmpty()) {
                button.setText(text);
            }
        } else if (component instanceof JLabel) {
            JLabel label = (JLabel) component;
            if (translated || label.getText() == null || label.getText().isEmpty()) {
                label.setText(text);
            }
        }
        String tip = bundle.getString(name + "_ToolTip");
        if (!tip.equals(name + "_ToolTip")) {
            component.setToolTipText(tip);
        }
    }
}
