package com.nokia.em.sitemgr.gui.commission.old;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.wizard.PWizardController;

import javax.swing.Action;

/**
 * A view for the SCF creation wizard. This view only introduces a slight difference in the saving message dialogs, since 
 * this is a pure SCF saving mode and there is no "Commissioning" involved.
 */
public class CommissionSCFView extends CommissionView {

    /**
     * Constructor for the view.
     * @param controller The controller for the wizard.
     * @param label The label of the view.
     * @param ok The ok button label.
     */
    public CommissionSCFView(PWizardController controller, String label, String ok) {
        super(controller, label, ok);
        
    }

    /**
     * Show a message, asking for backup of the file.
     * @note Overrides the super class method, to ensure that the correct texts are shown
     */
    @Override
    public void showBackupSCFFileMessage() {
        
        // The Return choice is an empty action that leaves the selection at RETURN.
        Action[] actions = {new SaveAction(),
                new DontSaveAction(),                
                PStaticDialogs.getEmptyAction(myBundle.getString("CommissionView.Return_Text"), (char) myBundle.getMnemonic("CommissionView.Return_Mnemonic"))};
        PStaticDialogs.showQuestionMessage(this, 
                myBundle.getString("CommissionSCFView.SaveSCF_Title"), 
                myBundle.getString("CommissionSCFView.SaveSCF_Header"),
                myBundle.getString("CommissionSCFView.SaveSCF_Message"),
                null, actions);
        
        // The choice is read after the dialog closes, then reset to RETURN so the next dialog does
        // not reuse an old answer.
        CommissionController.CancelSelection sel = this.selection;
        this.selection = CommissionController.CancelSelection.RETURN;

        ((CommissionController)getController()).backupRequest(sel);
    }
}
