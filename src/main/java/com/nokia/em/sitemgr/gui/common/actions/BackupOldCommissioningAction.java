/*
 * A menu action, named after its own simple class name, that on each execution gets a new backup
 * controller from the factory and makes it visible.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.commission.pages.BackupControllerFactory;

import java.awt.event.ActionEvent;

public class BackupOldCommissioningAction extends PoseidonAction{

    public BackupOldCommissioningAction() {
        super(BackupOldCommissioningAction.class.getSimpleName());
    }


    public void actionExecuted(ActionEvent e) {
        BackupControllerFactory.createBackupController().setVisible(true);
    }
}
