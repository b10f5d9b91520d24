/* Stand-in for the widget library's progress model base: holds the action button flag and fires property changes. */
package com.nokia.widgets.progress.models;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class AbstractProgressModel {
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private boolean myActionButtonVisible = true;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
        mySupport.firePropertyChange(name, oldValue, newValue);
    }

    /** Whether the view shows its action (cancel) button; true by default. */
    public void setActionButtonVisible(boolean visible) {
        boolean old = myActionButtonVisible;
        myActionButtonVisible = visible;
        firePropertyChange("actionButtonVisible", old, visible);
    }

    public boolean isActionButtonVisible() {
        return myActionButtonVisible;
    }
}
