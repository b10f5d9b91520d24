/* Stand-in for the widget library's progress controller: ties a progress model to its view and tracks start, stop and cancel. */
package com.nokia.widgets.progress;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;

import com.nokia.widgets.progress.models.AbstractProgressModel;

public class ProgressController {
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);
    private final List<ProgressSourceAdapter> mySources = new CopyOnWriteArrayList<>();
    private AbstractProgressModel myModel;
    private JComponent myView;
    private volatile boolean myStarted;
    private volatile long myStartTime;
    private volatile long myStopTime;

    public void setModel(AbstractProgressModel model) {
        AbstractProgressModel old = myModel;
        myModel = model;
        mySupport.firePropertyChange("model", old, model);
    }

    public AbstractProgressModel getModel() {
        return myModel;
    }

    public void setView(JComponent view) {
        myView = view;
    }

    public JComponent getView() {
        return myView;
    }

    public void addSource(ProgressSourceAdapter source) {
        mySources.add(source);
    }

    public void start() {
        myStartTime = System.currentTimeMillis();
        myStarted = true;
        mySupport.firePropertyChange("started", false, true);
    }

    public void stop() {
        if (myStarted) {
            myStopTime = System.currentTimeMillis();
            myStarted = false;
            mySupport.firePropertyChange("started", true, false);
        }
    }

    public boolean isStarted() {
        return myStarted;
    }

    /** Milliseconds since start, up to the stop when stopped; 0 before the first start. */
    public long getElapsedTime() {
        if (myStartTime == 0) {
            return 0;
        }
        return (myStarted ? System.currentTimeMillis() : myStopTime) - myStartTime;
    }

    /** Called by the views' cancel buttons: tells every source, then stops. */
    public void cancel() {
        for (ProgressSourceAdapter source : mySources) {
            source.cancel();
        }
        stop();
    }

    /** Stops and forgets the sources. */
    public void destroy() {
        stop();
        mySources.clear();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }
}
