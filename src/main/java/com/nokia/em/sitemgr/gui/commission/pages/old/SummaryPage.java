/*
 * Controls the summary page of a commissioning wizard: on activation it gives its view a tree of
 * the session's commissioning data, and on finish it may ask about saving, then asks whether to
 * continue with the current data, start a new file or exit. saveParamsRequested configures a save
 * chooser and passes the chosen file to saveParams, which writes the session's SCF data there. The
 * myAskFileSaving flag links the two paths: a successful save clears it so the next finish skips
 * the save question, and doFinish sets it back to true every time. Save feedback and the finish
 * dialogs go through the view, which is cast to SummaryView.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.treeview.PTreeViewController;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.old.CommissionFileNameValidator;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.old.ParameterLevel;

import java.io.File;

import org.apache.log4j.Logger;

public class SummaryPage extends PWizardPageController
{
    private String myDesc;
    private CommissionSession mySession;
    /**
     * True until a save succeeds; doFinish resets it to true after each run.
     */
    private boolean myAskFileSaving = true;
    /**
     * Strings come from PageFactory's bundle, not from this class's own.
     */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(PageFactory.class);
    private Logger myLogger;

    public SummaryPage(String wizardId, CommissionSession session)
    {
        super(wizardId, SummaryPage.class.getName());
        myDesc = myBundle.getString("SummaryPage.Desc");
        mySession = session;
        myLogger = Logger.getLogger(this.getClass());
    }

    public void saveParamsRequested()
    {
        /* Initialize save chooser dialog. */
        String siteName = (String) mySession.getProperty(1);
        String defaultSCFFileName = CommissionUtils.getCommissioningFileNameforSCF(mySession.getCommissionTargets(),
                siteName);
        SaveChooserController saveChooser = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = saveChooser.getModel();
        model.setDialogTitleKey("SummaryView.Save_Title");
        model.setSettings(PSettings.getInstance());
        // The chooser model receives the shared settings object and this key, with the user's home
        // directory as default path.
        model.setSettingsKey("ParametersSavingLocation");
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        model.setDefaultFileName(defaultSCFFileName);
        model.setFileValidator(new CommissionFileNameValidator(model));
        // The filter takes the default name's extension, the text after the last dot: "a.b.txt"
        // gives "txt"; with no dot, lastIndexOf returns -1 and the whole name is used.
        model.setFileFilter(CommissionUtils.createFileFilter(defaultSCFFileName.substring(defaultSCFFileName
                .lastIndexOf('.') + 1)));

        /* Show save chooser dialog. */
        saveChooser.setVisible(true);
        // A null result means no file was chosen, and nothing is saved.
        File selectedFile = saveChooser.selectFile();
        if (selectedFile != null)
        {
            saveParams(selectedFile);
        }
    }

    public void saveParams(File selectedFile)
    {
        // A null file makes getPath throw before the try block is reached.
        myLogger.debug("Commissioning params saving requested to file: " + selectedFile.getPath());
        try
        {
            mySession.saveScf(selectedFile);
            myAskFileSaving = false;
            myLogger.debug("Commissioning params saving finished successfully");
        }
        catch (Exception e)
        {
            myLogger.error("Commissioning params saving threw an exception", e);
            ((SummaryView) getView()).showSavingFailed();
        }
    }

    public String getHelpID()
    {
        return "BTS_CreateCommissioningFile_Summary";
    }

    public boolean isNextVisible()
    {
        return false;
    }

    public boolean isFinishVisible()
    {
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

    public boolean doFinish()
    {
        myLogger.debug("Finish requested");
        // The save question appears only if no save has succeeded since the last finish.
        if (myAskFileSaving)
        {
            myLogger.debug("Showing save params message");
            ((SummaryView) getView()).showSave();
        }

        // The dialog is modal, so this waits for the user's choice; the flag is then set back to
        // true for the next finish.
        SummaryView.NEW_FILE_STATUS status = ((SummaryView) getView()).showNewFileMessage();
        myAskFileSaving = true;
        // NEW_FILE resets the session and USE_CURRENT keeps it; both return false, and only the
        // remaining status returns true.
        if (status.equals(SummaryView.NEW_FILE_STATUS.NEW_FILE))
        {
            myLogger.debug("Resetting session, going to first page of commissioning");
            mySession.reset();
            return false;
        }
        else if (status.equals(SummaryView.NEW_FILE_STATUS.USE_CURRENT))
        {
            // If the detailed group cannot be selected, the session is reset instead; false is
            // returned either way.
            if (!mySession.setCurrentGroup(CommissionWizardGroup.Level.DETAILED))
            {
                myLogger.debug("Could not find detailed group in commissioning model,"
                        + "resetting session, going to first page of commissioning");
                mySession.reset();
            }
            return false;
        }
        else
        // EXIT
        {
            return true;
        }
    }

    public boolean doActivate()
    {
        // Each activation builds a fresh info controller for the commissioning-data level; it is
        // handed to the view only when the view exists and is a SummaryView, and true is returned
        // in every case.
        myLogger.debug("Activate requested");
        String siteName = (String) mySession.getProperty(1);
        PTreeViewController infoController = CommissionInfoFactory.createInfoControllerWithPanelView(mySession,
                siteName, ParameterLevel.COMMISSIONING_DATA);
        View parent;
        if (((parent = getView()) != null) && (parent instanceof SummaryView))
        {
            ((SummaryView) parent).add(infoController.getView(), null);
        }
        return true;
    }
}
