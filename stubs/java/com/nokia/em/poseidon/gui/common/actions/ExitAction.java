/* Stand-in for the host framework's standard exit action: asks the host to close, as closing the window does. */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.event.ActionEvent;

public class ExitAction extends PoseidonAction {
    public ExitAction() {
        super(ExitAction.class.getSimpleName());
    }

    @Override
    public void actionExecuted(ActionEvent event) {
        LifecycleManager.getInstance().closeRequest();
    }
}
