/* Stand-in for the host framework's listener that keeps a component in step with its action's "visible" and "enabled" values. */
package com.nokia.em.poseidon.services.ui.action;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

public class ActionPropertyListener implements PropertyChangeListener {
    protected JComponent myComp;

    public ActionPropertyListener(JComponent component) {
        myComp = component;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if ("visible".equals(event.getPropertyName()) && event.getNewValue() instanceof Boolean) {
            myComp.setVisible((Boolean) event.getNewValue());
        } else if ("enabled".equals(event.getPropertyName()) && event.getNewValue() instanceof Boolean) {
            myComp.setEnabled((Boolean) event.getNewValue());
        }
    }
}
