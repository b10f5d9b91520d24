/*
 * Implements every SemUI operation as a no-op, so code that needs a SemUI can run where no
 * navigation panel exists. No state is kept: lifecycle calls, item changes and listener
 * registration all do nothing.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.widgets.navigation.ViewProvider;

import java.beans.PropertyChangeListener;

/**
 * Empty SemUI implementation to be used in headless mode
 */
public class HeadlessSemUI implements SemUI {

    public void start() {
    }

    public void stop() {
    }

    public PoseidonAction addNavigationItem(String name,
                                            ViewProvider provider,
                                            String owner) {
        // Returns null instead of an action, so callers that may run against this implementation
        // must check the result before using it.
        return null;
    }

    public PoseidonAction addNavigationItem(String name,
                                            ViewProvider provider,
                                            String owner,
                                            NavigationItemGroup group,
                                            boolean invokeFirst,
                                            boolean initiallyEnabled) {
        return null;
    }

    public PoseidonAction addNavigationItem(SemViewProvider provider) {
        return null;
    }

    public void removeNavigationItem(String name) {
    }

    public void invokeNavigationItem(String itemName) {
    }

    public void invokeCurrentNavigationItem() {
    }

    public String getCurrentNavigationItemName() {
        // The empty string is what SemUI documents as meaning that no item is selected.
        return "";
    }

    public void setNavigationPanelVisible(boolean value) {
    }

    /**
     * The listener is dropped, so it never receives ACTIVE_ITEM or navigation item events.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
    }



}
