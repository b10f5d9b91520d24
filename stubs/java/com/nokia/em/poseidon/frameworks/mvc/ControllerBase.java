/*
 * Stand-in for the host framework's controller base: keeps the model and the view, shows and hides the
 * view, and destroys itself when its own window view is being closed.
 */
package com.nokia.em.poseidon.frameworks.mvc;

import java.awt.event.WindowEvent;
import java.util.EventObject;

public abstract class ControllerBase implements Controller {
    protected View myView;
    protected Object myModel;
    private boolean myDestroyed;

    public Object getModel() {
        return myModel;
    }

    public void setModel(Object model) {
        myModel = model;
    }

    public View getView() {
        return myView;
    }

    public void setView(View view) {
        if (myView != null && myView != view) {
            myView.removeGuiListener(this);
        }
        myView = view;
        if (view != null) {
            if (view.getController() != this) {
                view.setController(this);
            } else {
                view.addGuiListener(this);
            }
        }
    }

    public void setVisible(boolean visible) {
        if (myView != null && !myView.isDisposed()) {
            myView.setVisible(visible);
        }
    }

    public boolean isDestroyed() {
        return myDestroyed;
    }

    public void viewShownNotify() {
    }

    public void viewHiddenNotify() {
    }

    /** A window-closing event from this controller's own view destroys the controller. */
    public void guiEventOccurred(EventObject event) {
        if (event instanceof WindowEvent && ((WindowEvent) event).getID() == WindowEvent.WINDOW_CLOSING
                && event.getSource() == myView) {
            destroy();
        }
    }

    public void destroy() {
        myDestroyed = true;
        if (myView != null) {
            myView.removeGuiListener(this);
            if (!myView.isDisposed()) {
                myView.dispose();
            }
        }
    }
}
