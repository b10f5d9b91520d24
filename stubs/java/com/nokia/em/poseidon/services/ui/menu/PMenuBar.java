/* Stand-in for the host framework's menu bar: a Swing menu bar with the tool bar and application name beside it. */
package com.nokia.em.poseidon.services.ui.menu;

import javax.swing.JMenuBar;
import javax.swing.JToolBar;

public class PMenuBar extends JMenuBar {
    private final JToolBar myToolBar = new JToolBar();
    private String myApplicationName;

    public PMenuBar() {
        myToolBar.setFloatable(false);
    }

    public JToolBar getToolBar() {
        return myToolBar;
    }

    public void setToolBarOverflowEnabled(boolean enabled) {
        myToolBar.setRollover(enabled);
    }

    public void setToolBarWrappingEnabled(boolean enabled) {
        myToolBar.setLayout(enabled ? new java.awt.FlowLayout(java.awt.FlowLayout.LEFT, 2, 2)
                : new javax.swing.BoxLayout(myToolBar, javax.swing.BoxLayout.X_AXIS));
    }

    public void setApplicationName(String name) {
        myApplicationName = name;
    }

    public String getApplicationName() {
        return myApplicationName;
    }
}
