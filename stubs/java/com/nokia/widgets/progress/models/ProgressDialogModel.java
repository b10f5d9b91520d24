/* Stand-in for the widget library's progress dialog model: the title, message, action and auto-close delay of a progress dialog. */
package com.nokia.widgets.progress.models;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ProgressDialogModel {
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private String myTitle = "";
    private String myDetailMessage = "";
    private String myCurrentAction;
    private int myAutoCloseDelay = -1;

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    public void setTitle(String title) {
        String old = myTitle;
        myTitle = title;
        mySupport.firePropertyChange("title", old, title);
    }

    public String getTitle() {
        return myTitle;
    }

    public void setDetailMessage(String message) {
        String old = myDetailMessage;
        myDetailMessage = message;
        mySupport.firePropertyChange("detailMessage", old, message);
    }

    public String getDetailMessage() {
        return myDetailMessage;
    }

    /** The command of the dialog's action button, e.g. "cancelaction". */
    public void setCurrentAction(String action) {
        String old = myCurrentAction;
        myCurrentAction = action;
        mySupport.firePropertyChange("currentAction", old, action);
    }

    public String getCurrentAction() {
        return myCurrentAction;
    }

    /** Milliseconds the dialog stays open after the progress stops; negative (the default) keeps it open. */
    public void setAutoCloseDelay(int delay) {
        int old = myAutoCloseDelay;
        myAutoCloseDelay = delay;
        mySupport.firePropertyChange("autoCloseDelay", old, delay);
    }

    public int getAutoCloseDelay() {
        return myAutoCloseDelay;
    }
}
