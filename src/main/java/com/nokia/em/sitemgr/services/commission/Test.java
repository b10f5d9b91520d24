/*
 * Abstract base for a test: subclasses supply its name, description, execution, status, a result
 * tree for a ParameterLevel and text lines. The base keeps an executable flag and an
 * AdditionalInfo value and reports their changes to listeners. Notification support is created
 * only when the first listener is added, so changes made before that reach no one. destroy
 * unregisters every listener.
 */
package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public abstract class Test {
    private AdditionalInfo myAdditionalInfo;

    public static final String EXECUTABLE = "executable";
    public static final String ADDITIONAL_INFO = "additional_info";
    public static final String FINISHED = "finished";

    public enum AdditionalInfo {
            INITIALIZING
    }

    public enum Status {
        SUCCESS, ERROR, UNAVAILABLE, RUNNING
    }

    /**
     * Null until addPropertyChangeListener runs; firePropertyChange treats null as having no
     * listeners.
     */
    private PropertyChangeSupport changeSupport;
    private boolean executable;

    public abstract String getName();
    public abstract String getDesc();

    public abstract void execute();
    public abstract Status getStatus();

    public abstract PAbstractNode getResult(ParameterLevel level);

    public abstract String[] getMainTestLines();

    public abstract String[] getResultLines();

    /** Puts the test back to its state before it was run. */
    public abstract void setToDefaults();

    /** True when the result lines are shown as they are, without the pass/fail wording. */
    public boolean hasSpecialResultLine() {
        return false;
    }

    public boolean isExecutable() {
        return executable;
    }

    public void setAdditionalInfo(AdditionalInfo anAdditionalInfo) {
        // Setting INITIALIZING when it is already set fires nothing, because of the equality check
        // in firePropertyChange.
        AdditionalInfo oldValue = myAdditionalInfo;
        myAdditionalInfo = anAdditionalInfo;
        firePropertyChange(ADDITIONAL_INFO, oldValue, myAdditionalInfo);
    }

    public AdditionalInfo getAdditionalInfo(){
        return myAdditionalInfo;
    }

    public void setExecutable(boolean anExecutable) {
        boolean oldValue = executable;
        // Only a real change is stored and announced, so calling setExecutable(true) twice
        // notifies once.
        if(oldValue != anExecutable) {
            executable = anExecutable;
            firePropertyChange(EXECUTABLE, oldValue, executable);
        }
    }

    public void setFinished() {
        // The constant values false and true differ, so each call notifies listeners; no finished
        // state is stored.
        firePropertyChange(FINISHED, false, true);
    }

    protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        // Skips when nothing is registered, or when both values are non-null and equal; a null on
        // either side passes, so a change from null to INITIALIZING fires.
        if (changeSupport == null || oldValue != null && newValue != null && oldValue.equals(newValue)) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }


    public void destroy() {
        if (changeSupport != null) {
            // Listeners are read into an array first and then removed one by one; changeSupport
            // stays, so listeners added later reuse it.
            PropertyChangeListener[] propertyChangeListeners = changeSupport.getPropertyChangeListeners();
            for (int i = 0;i < propertyChangeListeners.length; i++) {
                PropertyChangeListener listener = propertyChangeListeners[i];
                changeSupport.removePropertyChangeListener(listener);
            }
         }
    }
}
