/*
 * Wizard page controller that shows the session's commissioning parameters, saves them to a file
 * and decides what happens when the user finishes. Each activation replaces the tree controller
 * whose panel is placed into the SummaryView. A save goes through a file chooser to the session's
 * saveScf, plus saveBack2GSCF when the view recorded the LTE&GSM choice. doFinish offers a save
 * only if none succeeded since the last finish, then asks how to continue and resets or
 * repositions the session. doFinish destroys the tree controller without a null check, so it
 * expects doActivate to have run first.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * The Summary page of the Commissioning wizard. It contains the summary view
 * that shows the commissioning parameters of the session. The summary view
 * offers a Save button for saving the parameters to a file.<br/>
 * <br/>
 * Note that the finish button is always visible.<br/>
 * <br/>
 * When finish is requested, a dialog asks whether the user wants to continue
 * with the current file, create a new file, or exit the commissioning.<br/>
 */
public class SummaryPage extends PWizardPageController
{

    /**
     * Localized page description, read once in the constructor and returned by getDescription.
     */
    private final String myDesc;

    private final CommissionSession mySession;

    /**
     * True while nothing has been saved since the last finish. saveParams clears it only on a
     * successful write, and doFinish sets it back to true.
     */
    private boolean myAskFileSaving = true;

    private final ResourceBundle myBundle = I18n.getI18n().getBundle(
            PageFactory.class);

    private final Logger myLogger;

    /**
     * Owned by this page: doActivate replaces it, and doFinish destroys it and clears the
     * reference.
     */
    private PTreeViewController myPTreeViewController;

    public CommissionSession getSession() {
        return mySession;
    }

    /**
     * Default constructor
     * 
     * @param name
     *            Name of the paga used in the Wizard
     * @param session
     *            Commissioning session instance
     */
    public SummaryPage(final String name, final CommissionSession session)
    {
        super(name, SummaryPage.class.getName());
        myDesc = myBundle.getString("SummaryPage.Desc");
        this.mySession = session;
        myLogger = Logger.getLogger(getClass());
    }

    public void saveParamsRequested()
    {

        // property 1 holds the site name
        String siteName = (String) mySession
                .getProperty(1);
        // The default name comes from the session's targets and the site name, so the chooser
        // opens with a suggested file.
        String defaultFileName = CommissionUtils.getCommissioningFileName(
                mySession.getCommissionTargets(), siteName);

        // The filter extension is the text after the last dot, so "site.xml" gives "xml"; with no
        // dot, lastIndexOf returns -1 and the whole name is used.
        SaveChooserController saveDialog = SimpleSaveChooserDialog
                .getFileNameCharacterValidatorController(myBundle
                        .getString("SummaryView.Save_Title"), defaultFileName,
                        CommissionUtils.createFileFilter(defaultFileName
                                .substring(defaultFileName.lastIndexOf('.') + 1)),
                        "ParametersSavingLocation", null);
        saveDialog.setVisible(true);
        // A null result means the user cancelled, and then nothing is written.
        File destination = saveDialog.selectFile();
        if (destination != null) {
            saveParams(destination);
            // The extra GSCF save runs only when the view's save type equals the localized LTE&GSM
            // label, which SubSaveAction stores when that dialog choice is made.
            if(myBundle.getString("SummaryView.Save_LTE&GSM_Action").equals(((SummaryView)getView()).getSaveType())){
               mySession.saveBack2GSCF(destination);
            }
        }
    }

    /**
     * Writes through the session's saveScf; any exception is logged and turned into the view's
     * failure dialog instead of being thrown.
     */
    public void saveParams(File selectedFile)
    {
        myLogger.debug("Commissioning params saving requested to file: "
                + selectedFile.getPath());
        try {
            mySession.saveScf(selectedFile);
            // Cleared only after saveScf returns, so after a failed save doFinish still asks the
            // user to save.
            myAskFileSaving = false;
            myLogger.debug("Commissioning params saving finished successfully");
        }
        catch (Exception e) {
            myLogger.error("Commissioning params saving threw an exception", e);
            ((SummaryView) getView()).showSavingFailed();
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getHelpID()
    {
        return "BTS_CreateCommissioningFile_Summary";
    }

    /**
     * @return false when the user decided to create a new file or to continue
     *         with the current one, true when the user chose to exit.
     */
    public boolean doFinish()
    {
        // Returns false to keep the wizard running (new file or current file) and true to leave
        // it.
        myLogger.debug("Finish requested");

        if (myAskFileSaving) {
            myLogger.debug("Showing save params message");
            ((SummaryView) getView()).showSave();
        }

        // The dialog is modal, so this call waits until the user chooses Create or Exit or closes
        // the window.
        SummaryView.NEW_FILE_STATUS status = ((SummaryView) getView())
                .showNewFileMessage();

        // The tree controller is destroyed whatever the choice; doActivate builds a new one when
        // the page is shown again.
        myPTreeViewController.destroy();
        myPTreeViewController = null;
        
        // Re-armed so the next pass through the wizard asks about saving again.
        myAskFileSaving = true;

        if (status.equals(SummaryView.NEW_FILE_STATUS.NEW_FILE)) {
            myLogger
                    .debug("Resetting session, going to first page of commissioning");
            // A reset session makes the wizard start again from its first page, giving the user an
            // empty file.
            mySession.reset();
            return false;
        }
        else if (status.equals(SummaryView.NEW_FILE_STATUS.USE_CURRENT)) {
            
            // Returns whether the session could move to the DETAILED group; if not, the code falls
            // back to the same reset as for a new file.
            boolean hasMoved = mySession
                    .setCurrentGroup(CommissionWizardGroup.Level.DETAILED);

            if (!hasMoved) {
                myLogger
                        .debug("Could not find detailed group in commissioning model,resetting session, "
                                + "going to first page of commissioning");
                mySession.reset();
            }
            
            return false;
        }

        // Reached only for EXIT, the one remaining status.
        return true;
    }

    public boolean isFinishVisible()
    {
        return true;
    }

    @Override
    public boolean doActivate()
    {
        myLogger.debug("Activate requested");
        String siteName = (String) mySession
                .getProperty(1);

        // The old controller is destroyed before a new one is built, so repeated activations leave
        // only one live tree controller.
        if (myPTreeViewController != null) {
            myPTreeViewController.destroy();
            myPTreeViewController = null;
        }

        myPTreeViewController = CommissionInfoFactory
                .createInfoControllerWithPanelView(mySession, siteName,
                        ParameterLevel.COMMISSIONING_DATA);

        View view = getView();
        // instanceof already rejects null; the panel is added only when the view is a SummaryView,
        // although the controller is created either way.
        if (view != null && view instanceof SummaryView) {
            ((SummaryView) view).addView(myPTreeViewController.getView());
        }

        return true;
    }

    public String getDescription()
    {
        return myDesc;
    }

    public boolean isCancelEnabled()
    {
        return false;
    }
    
    public boolean isLTEAndGSMRfSharing(){
        // Assumes the session is a CommissionSessionImpl. The first mediator whose element is the
        // BTS decides the result, and false is returned when there is none.
        List<CommissionMediator> mediators = ((CommissionSessionImpl)mySession).getCommissionMediators();
        
        for(CommissionMediator mediator : mediators){
            if(CommissionableElement.ELEMENT_NAME_BTS.equals(mediator.getElement().getName())){
                // property 1023 tells whether LTE and GSM share the RF
                return (Boolean)mediator.getProperty(1023);
            }
        }
        
        return false;
    }

}
