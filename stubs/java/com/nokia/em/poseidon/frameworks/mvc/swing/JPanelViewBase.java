/* Stand-in for the host framework's panel view: a JPanel that is an MVC view of one controller. */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;

import java.awt.Container;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JPanel;

public class JPanelViewBase extends JPanel implements View {
    private final List<GuiListener> myGuiListeners = new CopyOnWriteArrayList<>();
    private Controller myController;
    private boolean myDisposed;

    public JPanelViewBase(Controller controller) {
        setController(controller);
    }

    public Controller getController() {
        return myController;
    }

    public void setController(Controller controller) {
        if (myController != null) {
            removeGuiListener(myController);
        }
        myController = controller;
        if (controller != null) {
            addGuiListener(controller);
        }
    }

    public void addGuiListener(GuiListener listener) {
        if (listener != null && !myGuiListeners.contains(listener)) {
            myGuiListeners.add(listener);
        }
    }

    public void removeGuiListener(GuiListener listener) {
        myGuiListeners.remove(listener);
    }

    /** Hands the event to every GUI listener. */
    protected void fireGuiEvent(EventObject event) {
        for (GuiListener listener : myGuiListeners) {
            listener.guiEventOccurred(event);
        }
    }

    @Override
    public void setVisible(boolean visible) {
        boolean changed = visible != isVisible();
        super.setVisible(visible);
        if (changed && myController != null) {
            if (visible) {
                myController.viewShownNotify();
            } else {
                myController.viewHiddenNotify();
            }
        }
    }

    public boolean isShown() {
        return isShowing();
    }

    public void showRequest() {
        setVisible(true);
    }

    public void hideRequest() {
        setVisible(false);
    }

    public void dispose() {
        myDisposed = true;
        myGuiListeners.clear();
        Container parent = getParent();
        if (parent != null) {
            parent.remove(this);
            parent.revalidate();
            parent.repaint();
        }
    }

    public boolean isDisposed() {
        return myDisposed;
    }
}
