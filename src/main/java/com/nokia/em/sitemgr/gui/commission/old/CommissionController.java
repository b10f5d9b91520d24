package com.nokia.em.sitemgr.gui.commission.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;

import java.beans.PropertyChangeEvent;
import java.io.File;

import org.apache.log4j.Logger;

/**
 * An implementation of the Commission view.
 */
public class CommissionController extends PWizardController implements PWizardListener {
    /**
     * Help topic shown for general help requests; page help uses the current page's own ID.
     */
    private static final String COMISSIONING_MAIN_VIEW_HELPID = "Poseidon_Wizard_concept";
    
    /**
     * Backup selections.
     */
    public enum CancelSelection {
        /** Selection of saving. */
        SAVE,
        /** Selection of not saving. */ 
        DONT_SAVE,
        /** Selection of return to where user came from */
        RETURN};

    /** The view. */
    private CommissionView myView;
    
    /** The model used by the controller. */
    private CommissionSession mySession;
    
    private Logger myLogger;

    /**
     * Constructor for this controller.
     * 
     * @param label The label for the whole wizard.
     * @param iconLabel The label for the icon in spine.
     * @param session The session that this wizard should work for
     */
    public CommissionController(String label, String iconLabel, final CommissionSession session) {
        super(label, iconLabel, session);
        setShowProgress(true);
        this.mySession = session;
        // The base constructor must have created the view through createView, and every override
        // must return a CommissionView or a subclass for this cast to hold.
        myView = (CommissionView) getView();
        myView.setEqInfo(mySession.getActiveEqInfo());
        // Registers itself so that cancelNotify and finishNotify reset the session when the wizard
        // ends.
        addWizardListener(this);
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Creates a commission view.
     * 
     * @param controller The controller to use for this wizard.
     * @param label The label for this wizard.
     * @param ok The ok button label.
     * @return The newly created view.
     * @see com.nokia.em.poseidon.gui.wizard.PWizardController#createView(com.nokia.em.poseidon.gui.wizard.PWizardController, java.lang.String, java.lang.String)
     */
    protected PWizardView createView(PWizardController controller, String label, String ok) {
        return new CommissionView(controller, label, ok);
    }

    /**
     * Property changes are passed to the view.
     * 
     * @param e The property change event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent e) {
        super.propertyChange(e);
        // Only "eqinfo" changes refresh the EQ view; all other properties are left to the
        // superclass.
        if (e.getPropertyName().equals("eqinfo")) {
            myView.setEqInfo(this.mySession.getActiveEqInfo());            
        }
    }
    
    /**
     * Request to show help
     */
    public void pageSpecificHelpRequest() {
        showHelp(getCurrentPage().getHelpID());
    }

    /**
     * Request to show help
     */
    public void generalHelpRequest() {
        showHelp(COMISSIONING_MAIN_VIEW_HELPID);
    }
    
    /**
     * Request to cancel and possibly backup commission data.
     */
    public void cancelRequest() {
    	// Nothing happens if the current page refuses the cancel; otherwise the session decides
    	// between the backup question and a plain exit confirmation.
    	if(getCurrentPage().doCancel()) {
            if (mySession.shouldCommissionDataBeSaved()) {
                myView.showBackupSCFFileMessage();
            } else {
                myView.showCancelConfirmationMessage();
            }
    	}
    }
    
    /**
     * Request to backup.
     * @param selection Save / Don't save selection.
     */
    public void backupRequest(CancelSelection selection) {
        // The constant is compared first, so a null selection is handled like RETURN: nothing
        // happens and the wizard stays open.
        if (CancelSelection.SAVE.equals(selection)) {
            // Get a proposed default file name.
            String suggestedFileName = CommissionUtils.getCommissioningFileName(mySession.getCommissionTargets(), (String) mySession
                    .getProperty(1));
            
            myView.showSelectFileMessage(PSettings.getInstance(), suggestedFileName);
        } else if (CancelSelection.DONT_SAVE.equals(selection)) {
            // Ends the wizard without writing any file.
            myModel.fireCancelNotify();
        }
    }
    
    /**
     * Save current commission to back-up file.
     * @param file The file where commission data should be saved.
     */
    public void backupTo(File file) {
        // A null file means no file was chosen; the wizard stays open.
        if (file != null) {
            try {

                mySession.saveScf(file);
                // The cancel notification is only fired after the save succeeds; on failure the
                // error dialog shows and the wizard stays open.
                myModel.fireCancelNotify();                
            } catch (Exception e) {
                myView.showBackupFailedMessage();
                myLogger.error("Saving SCF threw an exception: " + e);
            }
        }    	
    }

    /**
     * Show the given helpId topic.
     * 
     * @param helpId The help topic id to use
     */
    protected void showHelp(String helpId) {
        PHelp help = (PHelp) PoseidonRuntime.getRuntime().getService(PHelp.class);
        // When no help service is registered, help requests are ignored.
        if (help != null){
            help.showHelp(helpId);
        }   
    }
    
    /**
     * Step notification.
     * @param e Wizard event.
     */
    public void nextNotify(PWizardEvent e) {
    }
    
    /**
     * Step notification.
     * @param e Wizard event.
     */
    public void previousNotify(PWizardEvent e) {
        // Do nothing
    }
    
    /**
     * Notify when wizard cancels.
     */
    public void cancelNotify() {
        // The session is reset both on cancel and on finish, so a new wizard starts clean.
        this.mySession.reset();
    }

    /**
     * Notify when wizard finishes.
     */
    public void finishNotify() {
        this.mySession.reset();
    }
    
    /**
     * Wizard page activated. Updates the EQ info of the view while the wizard is visible.
     * @param e Wizard event.
     */
    public void activateNotify(PWizardEvent e) {
        // Updates while the wizard is hidden are skipped.
        if(isVisible()) {
            myView.setEqInfo(mySession.getActiveEqInfo());
        }
    }
}
