/*
 * Stand-in for the host framework's action that opens the user-authentication form from the commissioning
 * wizard; the confirmed credentials go out through the user-authentication factory.
 */
package com.nokia.em.poseidon.gui.common.actions;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationFactory;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

public class UserAuthenticationCWAction extends PoseidonAction {
    public UserAuthenticationCWAction() {
        super("UserAuthenticationCWAction");
    }

    public void actionExecuted(ActionEvent event) {
        Window owner = event != null && event.getSource() instanceof Component
                ? SwingUtilities.getWindowAncestor((Component) event.getSource())
                : KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        UserAuthenticationFactory.getInstance().showUserAuthenticationDialog(owner);
    }
}
