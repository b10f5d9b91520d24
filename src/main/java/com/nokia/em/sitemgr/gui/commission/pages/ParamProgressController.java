package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.GeneralUtils;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.ParamStatus;
import com.nokia.em.sitemgr.services.state.SnapshotState;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.awt.Window;
import java.util.List;

import javax.swing.Action;
import javax.swing.JRootPane;

/**
 * When user selects reconfiguration through user-prompting. This controller will launch the
 * progress dialog.
 * 
 * 
 */
public class ParamProgressController extends ControllerBase {

    /** Close delay in ms for progress meter */
    private static int CLOSE_DELAY = 1000;

    private ProgressDialogController myProgressController;

    private ProgressBarModel myProgressModel;

    /**
     * Resource bundle
     */
    private ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    
    /** Operation type: 1 for backup, 2 for next */
    private int myOperationType;

    /**
     * Constructor.
     */
    public ParamProgressController() {
        // In headless mode no view is created or attached here.
        if (!GeneralUtils.isHeadlessMode()) {
            this.setView(new ParamProgressView(this, PoseidonRuntime.getRuntime().getService(UserInterface.class)
                    .getFrame()));
        }
    }

    /**
     * Starts the progress indicator
     */
    public void startProgress() {
        stopProgress();
        ProgressDialogModel dialogModel = new ProgressDialogModel();
        dialogModel.setTitle(myBundle.getString("ParamProgressView.progress.heading"));
        // Type 1 is backup. Any other value, including the unset default 0, gets the
        // reconfiguration text.
        if (myOperationType == 1) {
            dialogModel.setDetailMessage(myBundle.getString("BackupController.progress.text"));
        } else {
            dialogModel.setDetailMessage(myBundle.getString("ParamProgressView.progress.text"));
        }
        dialogModel.setCurrentAction("cancelaction");

        // The dialog closes itself 1000 ms after completion.
        dialogModel.setAutoCloseDelay(CLOSE_DELAY);

        myProgressModel = new ProgressBarModel();

        myProgressModel.setIndeterminatedAnimationDirection(1);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setProgressText(myBundle.getString("ParamProgressView.event.running_text"));

        // Hide progressbar acion button.
        myProgressModel.setActionButtonVisible(false);

        // The progress dialog is owned by the main frame of the user interface service.
        myProgressController = ProgressFactory.createIndeterminatedProgressBarDialog(PoseidonRuntime.getRuntime()
                .getService(UserInterface.class).getFrame(), dialogModel, myProgressModel);
        myProgressController.getView().getRootPane().setWindowDecorationStyle(JRootPane.INFORMATION_DIALOG);

        myProgressController.show();

    }

    /**
     * Stops the progress indicator
     */
    public void stopProgress() {
        // Does nothing if startProgress has never run. The state is set to 1 before the dialog is
        // destroyed.
        if (myProgressController != null) {
            myProgressModel.setProgressState(1);
            myProgressController.destroy();
        }
    }

    /**
     * Stops the running progress when no target is still acquiring or updating parameters.
     * 
     * @param targets all targets
     * @param type the commission type
     */
    public void targetsUpdated(List<CommissionableElement> targets, CommissionType type) {

        // Acts only for RECONFIGURATION, and only while a progress dialog exists and is running.
        if (CommissionType.RECONFIGURATION.equals(type) && myProgressController != null
                && myProgressController.getProgressController().isStarted()) {
            // The && chain is evaluated left to right. The unavailability and read-failure checks,
            // which stop the progress and show dialogs, run only once no element is
            // ACQUIRING_PARAMS or CCN_UPDATING.
            if (CommissionUtils.getElementsByStatus(targets, ParamStatus.ACQUIRING_PARAMS).size() <= 0
                    && CommissionUtils.getElementsByStatus(targets, ParamStatus.CCN_UPDATING).size() <= 0
                    && checkForUnavailability(targets) && checkForReadFile(targets)) {
                // When there are no unfinished elements,
                // stop the process
                myProgressController.getProgressController().stop();
                myProgressModel.setProgressText(myBundle.getString("ParamProgressView.event.completed_text"));
            }
        }
    }

    /**
     * Checks for params. CCN notifications are received and display progress indicator if there are elements whose
     * params has to be read
     * 
     * @param targets
     * @return true if there are no elements whose params has to be read.
     */
    public boolean checkForParams(List<CommissionableElement> targets, CommissionType type) {

        // Non-reconfiguration types pass at once. For reconfiguration, unavailable or failed-read
        // elements are checked first. Either check stops the progress, shows a dialog and makes
        // this method return false.
        if (!CommissionType.RECONFIGURATION.equals(type)) {
            return true;
        }

        else if (!checkForUnavailability(targets) || !checkForReadFile(targets)) {
            return false;
        }

        // Nothing pending means true. Otherwise the caller gets false in both branches below and
        // must wait; targetsUpdated stops the running progress once nothing is pending.
        if (CommissionUtils.getElementsByStatus(targets, ParamStatus.ACQUIRING_PARAMS).size() <= 0
                && CommissionUtils.getElementsByStatus(targets, ParamStatus.CCN_UPDATING).size() <= 0) {
            return true;
        } else {

            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);

            // In a snapshot state, reconfiguration is refused with an error dialog and no progress
            // is started.
            if (stateManager.getCurrentState() instanceof SnapshotState) {
                Window mainView = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
                PStaticDialogs.showErrorDialog(mainView, myBundle
                        .getString("Commissioning.ReconfigNotSupported_Title"), myBundle
                        .getString("Commissioning.ReconfigNotSupported_Headline"), myBundle
                        .getString("Commissioning.ReconfigNotSupported_Message"), null, new Action[] { PStaticDialogs
                        .getEmptyAction(myBundle.getString("SendView.Close_Action"), '0') });
            } else {
                startProgress();
            }
            return false;
        }
    }

    /**
     * Checks if not accessible elements were found while reading param.
     * 
     * If elements cannot be accessed, the supervision process has to be aborted.
     * 
     * @param targets all targets
     * @return true if all elements can be accessed, false otherwise
     */
    private boolean checkForUnavailability(List<CommissionableElement> targets) {
        // Any PARAMS_UNAVAILABLE element stops the progress and is reported through the view. With
        // none, the method returns true.
        List<CommissionableElement> unreachableElements = CommissionUtils.getElementsByStatus(targets,
                ParamStatus.PARAMS_UNAVAILABLE);

        if (unreachableElements.size() > 0) {
            stopProgress();
            ((ParamProgressView) getView()).paramFetchingFailed(unreachableElements);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Checks if some file reading operations has generated error.
     * 
     * @param targets
     * @return true if all parameter readings are successful, else false
     */
    private boolean checkForReadFile(List<CommissionableElement> targets) {
    	String operationType = null;
    	
        List<CommissionableElement> readFailedElements = CommissionUtils.getElementsByStatus(targets,
                ParamStatus.FILE_READ_FAILED);
        if (readFailedElements.size() > 0) {
            stopProgress();
            // Type 1 names the operation Save. Every other value names it Reconfiguration.
            if (myOperationType == 1) {
            	operationType =  myBundle.getString("IntroductionView.Operation_Save");
            }
            else {
            	operationType = myBundle.getString("IntroductionView.Operation_Reconfiguration");
            }
            ((ParamProgressView) getView()).paramReadingFailed(readFailedElements,operationType);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 1 means backup and 2 means next. Other values get the non-backup texts here, and an empty
     * message in ParamProgressView.paramFetchingFailed.
     */
    public void setOperationType( int type ){
        myOperationType = type;
    }
    public int getOperationType(){
        return myOperationType;
    }
}
