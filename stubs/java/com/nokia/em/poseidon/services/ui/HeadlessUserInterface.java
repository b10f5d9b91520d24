/*
 * Stand-in for the host framework's user-interface service without a window, used when the program
 * runs from the command line only: there is no main frame (getFrame gives null), UI configurations
 * are not built (each still gets an id), and showing does nothing. The menus are the host's menu-bar
 * service, which no window shows.
 */
package com.nokia.em.poseidon.services.ui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.menu.MenuBarService;

import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JFrame;

import org.apache.log4j.Logger;

public class HeadlessUserInterface implements UserInterface {
    private final AtomicInteger myNextId = new AtomicInteger();

    /** No window: null. */
    public JFrame getFrame() {
        return null;
    }

    public MenuBarService getMenu() {
        return PoseidonRuntime.getRuntime().getService(MenuBarService.class);
    }

    /** Builds nothing; returns an id of its own. */
    public String loadUIConfiguration(URL configuration) {
        String id = "headless-" + myNextId.incrementAndGet();
        Logger.getLogger(getClass()).debug("UI configuration " + configuration + " not built (no window): " + id);
        return id;
    }

    public void removeUIConfiguration(String id) {
    }

    public void setVisible(boolean visible) {
        Logger.getLogger(getClass()).debug("No window to " + (visible ? "show" : "hide"));
    }
}
