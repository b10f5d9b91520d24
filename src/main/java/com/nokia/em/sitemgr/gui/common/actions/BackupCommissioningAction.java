package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.commission.pages.BackupController;
import com.nokia.em.sitemgr.gui.commission.pages.BackupControllerFactory;

import java.awt.event.ActionEvent;

/**
 * The <code>BackupCommissioningAction</code> class represents action that will
 * be performed when user selects "Backup commissioning data" from Edit menu
 * 
 *  
 */
@SuppressWarnings("serial")
public class BackupCommissioningAction extends PoseidonAction
{

    /**
     * Constructor
     */
    public BackupCommissioningAction()
    {
        super( BackupCommissioningAction.class.getSimpleName());
    }


    /**
     * @see PoseidonAction
     */
    public void actionExecuted ( ActionEvent theInitiator )
    {
        BackupController controller = BackupControllerFactory.createBackupController();
        // Tells the controller it was opened from the menu. A new controller is created on every
        // selection.
        controller.setCreatedFromMenu(true);
        controller.setVisible(true);
    }

}
