/* Stand-in for the host framework's help request: the window that asks for help and the id of the help topic. */
package com.nokia.em.poseidon.help;

import java.awt.Window;

public class PHelpRequest {
    private final Window myParentWindow;
    private final String myHelpId;

    public PHelpRequest(Window parentWindow, String helpId) {
        myParentWindow = parentWindow;
        myHelpId = helpId;
    }

    public Window getParentWindow() {
        return myParentWindow;
    }

    public String getHelpId() {
        return myHelpId;
    }
}
