/*
 * Stand-in for the host framework's radio-button menu item: a JRadioButtonMenuItem built from an action,
 * named by the action's name (so the menu-bar service finds it by that name) and shown or hidden, enabled
 * or disabled with the action.
 */
package com.nokia.em.poseidon.services.ui.items;

import com.nokia.em.poseidon.services.ui.action.ActionPropertyListener;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

public class PoseidonRadioButtonMenuItem extends JRadioButtonMenuItem {
    public PoseidonRadioButtonMenuItem(Action action) {
        super(action);
        setName((String) action.getValue(Action.NAME));
        action.addPropertyChangeListener(new ActionPropertyListener(this));
        Object visible = action.getValue("visible");
        if (visible instanceof Boolean) {
            setVisible((Boolean) visible);
        }
    }
}
