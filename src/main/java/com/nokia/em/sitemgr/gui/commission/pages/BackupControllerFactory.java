package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

/**
 * Factory for creating BackupController with BackupDialogView as its view. It
 * creates and set up the view and also controller.
 * 
 * 
 */
public final class BackupControllerFactory {
    private BackupControllerFactory() {
    }

    /**
     * Creates new controller with view and updates its element statuses.
     * 
     * @return new created controller
     */
    public static BackupController createBackupController() {
        BackupController backupCtrl = new BackupController();
        // The view must be set first, because updateElements calls methods on it in its failure
        // branches.
        backupCtrl.setView(new BackupDialogView(backupCtrl,
                PoseidonRuntime.getRuntime().getService(
                        UserInterface.class).getFrame()));
        // Passing null runs the first status check and registers the element listeners. The event
        // itself is not read.
        backupCtrl.propertyChange(null);
        return backupCtrl;
    }
}
