/* Stand-in for the host framework's wrapper that gives a plain Swing action the rules and group of a PoseidonAction. */
package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public class PoseidonActionWrapper extends PoseidonAction {
    private final Action myAction;

    public PoseidonActionWrapper(Action action, String group) {
        super((String) action.getValue(Action.NAME), group);
        myAction = action;
    }

    public void actionExecuted(ActionEvent event) {
        myAction.actionPerformed(event);
    }
}
