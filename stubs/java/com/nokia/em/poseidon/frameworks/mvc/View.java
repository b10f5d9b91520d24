/* Stand-in for the host framework's MVC view: shown and hidden on request, tied to one controller, disposed once. */
package com.nokia.em.poseidon.frameworks.mvc;

public interface View {
    Controller getController();

    /** Sets the controller and registers it as a GUI listener of the view. */
    void setController(Controller controller);

    void addGuiListener(GuiListener listener);

    void removeGuiListener(GuiListener listener);

    void setVisible(boolean visible);

    boolean isVisible();

    /** True while the view is actually on screen. */
    boolean isShown();

    void showRequest();

    void hideRequest();

    void dispose();

    boolean isDisposed();
}
