/*
 * Builds a BackupController, gives it a BackupDialogView owned by the UI's main frame, and runs
 * one status update so that listeners and view data are set before the controller is returned.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

public class BackupControllerFactory {
	public static BackupController createBackupController() {
		 BackupController ctr = new BackupController();
		 ctr.setView(new BackupDialogView(ctr, ((UserInterface) PoseidonRuntime.getRuntime().getService(UserInterface.class)).getFrame()));
		 ctr.propertyChange(null);
		 return ctr;
	}
}
