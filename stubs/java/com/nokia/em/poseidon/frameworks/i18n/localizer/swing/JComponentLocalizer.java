/* Stand-in for the host framework's Swing localizer: a component's name is the key of its text and tool tip. */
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
        if (!text.equals(name + "_Text")) {
            if (component instanceof AbstractButton) {
                ((AbstractButton) component).setText(text);
            } else if (component instanceof JLabel) {
                ((JLabel) component).setText(text);
            }
        }
        String tip = bundle.getString(name + "_ToolTip");
        if (!tip.equals(name + "_ToolTip")) {
            component.setToolTipText(tip);
        }
    }
}
