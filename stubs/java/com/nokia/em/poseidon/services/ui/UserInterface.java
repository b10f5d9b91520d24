/* Stand-in for the host framework's user-interface service: the main frame, its menus and UI configurations. */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import java.net.URL;

import javax.swing.JFrame;

public interface UserInterface {
    JFrame getFrame();

    MenuBarService getMenu();

    /** Builds the menus and tool-bar items a UI configuration file names; returns its id. */
    String loadUIConfiguration(URL configuration);

    void removeUIConfiguration(String id);

    void setVisible(boolean visible);
}
