/* Stand-in for the host framework's MVC controller: owns a model and a view and hears the view's GUI events. */
package com.nokia.em.poseidon.frameworks.mvc;

public interface Controller extends GuiListener {
    Object getModel();

    View getView();

    void setView(View view);

    /** Shows or hides the view. */
    void setVisible(boolean visible);

    /** Called by the view when it has become visible. */
    void viewShownNotify();

    /** Called by the view when it has been hidden. */
    void viewHiddenNotify();

    /** Disposes the view and releases the controller. */
    void destroy();
}
