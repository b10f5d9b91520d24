/* Stand-in for the host framework's view plumbing: a view's controller and the GUI listeners it tells. */
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ViewListeners {
    private final List<GuiListener> myListeners = new CopyOnWriteArrayList<>();
    private Controller myController;

    public Controller getController() {
        return myController;
    }

    /** The controller listens to the view's GUI events. */
    public void setController(Controller controller) {
        if (myController != null) {
            remove(myController);
        }
        myController = controller;
        if (controller != null) {
            add(controller);
        }
    }

    public void add(GuiListener listener) {
        if (listener != null && !myListeners.contains(listener)) {
            myListeners.add(listener);
        }
    }

    public void remove(GuiListener listener) {
        myListeners.remove(listener);
    }

    /** Hands the event to every GUI listener. */
    public void fire(EventObject event) {
        for (GuiListener listener : myListeners) {
            listener.guiEventOccurred(event);
        }
    }

    public void clear() {
        myListeners.clear();
    }

    /** Tells the controller that the view was shown or hidden. */
    public void visibilityChanged(boolean visible) {
        if (myController != null) {
            if (visible) {
                myController.viewShownNotify();
            } else {
                myController.viewHiddenNotify();
            }
        }
    }
}
