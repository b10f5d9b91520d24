/* Stand-in for the host framework's panel view: a JPanel that is an MVC view of one controller. */
package com.nokia.em.poseidon.frameworks.mvc.swing;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListeners;

import java.awt.Container;
import java.util.EventObject;

import javax.swing.JPanel;

public class JPanelViewBase extends JPanel implements View {
    private final ViewListeners myListeners = new ViewListeners();
    private boolean myDisposed;

    public JPanelViewBase(Controller controller) {
        setController(controller);
    }

    public Controller getController() {
        return myListeners.getController();
    }

    public void setController(Controller controller) {
        myListeners.setController(controller);
    }

    public void addGuiListener(GuiListener listener) {
        myListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener) {
        myListeners.remove(listener);
    }

    /** Hands the event to every GUI listener. */
    protected void fireGuiEvent(EventObject event) {
        myListeners.fire(event);
    }

    @Override
    public void setVisible(boolean visible) {
        boolean changed = visible != isVisible();
        super.setVisible(visible);
        if (changed) {
            myListeners.visibilityChanged(visible);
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
        myListeners.clear();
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
