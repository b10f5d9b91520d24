package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.wizard.PWizardController;

import javax.swing.Action;
import javax.swing.BorderFactory;

/**
 * The view for SCF creation wizard.
 */
public class CommissionSCFView extends CommissionView {

    /**
     * Constructor for the view.
     * 
     * @param controller
     *            Controller controlling the view.
     * @param wizardName
     *            Name of the wizard the view is presenting.
     */
    public CommissionSCFView(PWizardController controller, String wizardName) {
        super(controller, wizardName);
        // Adds a 4 pixel empty inset on the left only.
        setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 0));
    }

    /**
     * Shows the SCF backup confirmation dialog.
     */
    public void showBackupSCFFileMessage() {
        // The third choice is an empty action that only carries the Return label and mnemonic.
        Action[] actions = { new SaveAction(), new DontSaveAction(),
                PStaticDialogs.getEmptyAction(
                        myBundle.getString("CommissionView.Return_Text"),
                        (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic")) };
        PStaticDialogs.showQuestionMessage(this,
                myBundle.getString("CommissionSCFView.SaveSCF_Title"),
                myBundle.getString("CommissionSCFView.SaveSCF_Header"),
                myBundle.getString("CommissionSCFView.SaveSCF_Message"), null, actions);

        // Reset the selection to RETURN before handing the made selection on
        CommissionController.CancelSelection copy = selection;
        // The choice is copied before resetting, so unless an action sets it again, the next
        // dialog hands on RETURN, which backupRequest ignores.
        selection = CommissionController.CancelSelection.RETURN;
        ((CommissionController) getController()).backupRequest(copy);
    }
}
