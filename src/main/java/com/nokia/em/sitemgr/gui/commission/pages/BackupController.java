package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.file.PFileUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.Commissionable;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.SCFCollector;
import com.nokia.widgets.progress.ProgressDialogController;
import com.nokia.widgets.progress.ProgressFactory;
import com.nokia.widgets.progress.ProgressSourceAdapter;
import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

import java.awt.Window;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * SCF backup creation controller. Logic behind BackupDialogView. Creates
 * and displays interface for controlling backup parameters and responds to user
 * action.
 * 
 * 
 */
public class BackupController extends SaveChooserController implements
        PropertyChangeListener {
    /**
     * Passed to the progress dialog as its auto-close delay.
     */
    private static int CLOSE_DELAY = 1000;

    private ProgressDialogController myProgressController;

    private ProgressBarModel myProgressModel;

    private Logger myLogger = Logger.getLogger(this.getClass());

    private List<CommissionableElement> myElements;

    private ResourceBundle myBundle = I18n.getI18n().getBundle(this.getClass());

    private File mySelectedFile;

    private String mySiteName;

    private boolean isCreatedFromMenu;

    /**
     * help service if exists.
     */
    protected PHelp myHelpService;

    /**
     * Constructs new controller.
     * 
     */
    public BackupController() {
        // The last chosen save location is stored under this key and is used as the default path
        // on the next save.
        this.getModel().setSettingsKey("ParametersSavingLocation");
        this.getModel().setDefaultPath(
                PoseidonRuntime.getRuntime().getUserHome());
        this.getModel().setDialogTitle(myBundle.getString("BackupController.Title"));
        // Elements are gathered once here. Commissionables registered after construction are not
        // tracked by this controller.
        myElements = new ArrayList<CommissionableElement>();
        //collect the elements of all commissionables
        for (Commissionable commissionable : PoseidonRuntime
                .getRuntime().getObjects(Commissionable.class)) {
            myElements.addAll(commissionable.getCommissionableElements());
        }
        myLogger.debug("Backup controller initialized.");
        isCreatedFromMenu = false;
    }

    /**
     * Returns site name of currently connected NE.
     * 
     * @return site name
     */
    public String getSiteName() {
        // Only a non-empty name is cached. When the service exists but there is no CONNECTED
        // event, this can return null, and the lookup is repeated on the next call.
        if (mySiteName == null || "".equals(mySiteName)) { //only when names is not fetched already
            ConnectionInfo info = PoseidonRuntime
                    .getRuntime().getService(ConnectionInfo.class);
            if (info != null) { //fetch names
                ConnectionEvent ev = info
                        .getLatestConnectionEvent(new BasicConnectionFilter(
                                ConnectionStatus.CONNECTED));
                if (ev != null) {
                    mySiteName = ev.getNetworkElementName();
                }
                return mySiteName;
            } else {
                // An empty string means no connection service is available, which differs from the
                // null returned when no connected event exists.
                return ""; //no one site is available
            }
        } else {
            return mySiteName;
        }
    }

    /**
     * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserController#fileSelected(java.io.File)
     */
    public void fileSelected(final File selectedFile) {
        mySelectedFile = selectedFile;
    }

    /**
     * Shows help page for given some topic.
     * 
     * @param window
     *            - parent frame for help window
     * @param helpID
     *            - help page id
     */
    protected void showHelp(final Window window, final String helpID) {
        // The help service is looked up lazily and looked up again on each call while it is
        // absent. With no service, this does nothing.
        if (myHelpService == null) {
            myHelpService = PoseidonRuntime.getRuntime().getService(
                    PHelp.class);
        }
        if (myHelpService != null) { //help is present
            myHelpService.showHelp(window, helpID);
        }
    }

    /**
     * Updates element status, closes acquiring progress dialog or opens error
     * dialog asynchronously. Checks if it is possible to create a backup.
     */
    protected void updateElements() {
        myLogger.debug("Setting element statuses");
        for (CommissionableElement element : myElements) {
            // Every property change calls this method again. Removing before adding keeps exactly
            // one registration per element instead of one more per call.
            element.removePropertyChangeListener(this);//remove to prevent more notifications
            element.addPropertyChangeListener(this);
        }
        final View view = getView();
        // Nothing is decided while any element is still acquiring. A later property change re-runs
        // this check.
        if (!isAcquiringParameter()) {
            // The order sets precedence: a file read failure wins over missing parameters, and
            // both end the controller. A fetch failure only reports the problem and keeps the
            // dialog open.
            if (hasReadFailedParameter()) { //reading from file failed
                closeProgress();
                ((BackupDialogView) view).showParameterReadingFailedMessage(CommissionUtils
                        .getElementsByStatus(myElements,
                                CommissionableElementStatus.ParamStatus.FILE_READ_FAILED));
                destroy();
                return;
            } else if (!hasAvailableParameter() || !hasCommissionedElement()) { //no available params or no commissioned element
                closeProgress();
                ((BackupDialogView) view).showNoCommissionableElementsMessage();
                destroy();
                return;
            } else if (hasFetchParameterFialed()) { //fetch parameters failed, show dialog about it
                closeProgress();
                if (hasCommissionedBTSElement()) { //show only when a BTS is commissioned
                    ((BackupDialogView) view).showparamFetchingFailedMessage(CommissionUtils
                            .getElementsByStatus(myElements,
                                    CommissionableElementStatus.ParamStatus.PARAMS_UNAVAILABLE));
                }
            } else {
                // The progress dialog exists only if setVisible found an element acquiring.
                if (myProgressController != null) { //progress may not have been started
                    if (myProgressController.getProgressController().isStarted()) {
                        myProgressController.getProgressController().stop();
                        myProgressModel.setProgressText(myBundle
                                .getString("ParamProgressView.event.completed_text"));
                    }
                }
            }
        }
        if (view != null && view instanceof BackupDialogView) {
            //display new status in view asynchronously
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (view.isVisible()) { //not when not visible !
                        ((BackupDialogView) view)
                                .setCommissionableElements(myElements);
                    }
                }
            });
        }
    }

    /**
     * Checks if there is a commissioned BTS element.
     * 
     * @return true if there is at least 1 commissioned BTS, false otherwise.
     */
    private boolean hasCommissionedBTSElement() {
        List<CommissionableElement> elems = CommissionUtils.getElementsByStatus(
                myElements, CommissionableElementStatus.GeneralStatus.COMMISSIONED);
        for (CommissionableElement elem : elems) {
            if (CommissionableElement.ELEMENT_NAME_BTS.equals(elem.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if any parameters files are still in acquiring state. There can be
     * more than one of them.
     * 
     * @return true of there is one, false otherwise
     */
    private boolean isAcquiringParameter() {
        return CommissionUtils.getElementsByStatus(myElements,
                CommissionableElementStatus.ParamStatus.ACQUIRING_PARAMS).size() > 0;
    }

    /**
     * Checks if any parameters files have already been acquired and are
     * available.
     * 
     * @return true of there is at least one, false otherwise
     */
    private boolean hasAvailableParameter() {
        return CommissionUtils.getElementsByStatus(myElements,
                CommissionableElementStatus.ParamStatus.PARAMS_AVAILABLE).size() > 0;
    }

    /**
     * Checks if any element is commissioned.
     * 
     * @return true of there is at least one, false otherwise
     */
    private boolean hasCommissionedElement() {
        return CommissionUtils.getElementsByStatus(myElements,
                CommissionableElementStatus.GeneralStatus.COMMISSIONED).size() > 0;
    }

    /**
     * Checks if any parameter files are in state after unsuccessful reading.
     * 
     * @return true of there is one, false otherwise
     */
    private boolean hasReadFailedParameter() {
        return CommissionUtils.getElementsByStatus(myElements,
                CommissionableElementStatus.ParamStatus.FILE_READ_FAILED).size() > 0;
    }

    /**
     * Checks if any parameter files are in status no response.
     * 
     * @return true of there is one(or more), false otherwise
     */
    private boolean hasFetchParameterFialed() {
        return CommissionUtils.getElementsByStatus(myElements,
                CommissionableElementStatus.ParamStatus.PARAMS_UNAVAILABLE).size() > 0;
    }

    /**
     * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserController#selectFile(java.lang.String)
     */
    protected File selectFile(final String oldFile) {
        BackupDialogView view = (BackupDialogView) getView();
        // Loops until the user confirms a writable target, cancels the file request, or the view
        // is gone.
        while (!myIsFileSelected && view != null
                && view.requestFile(new File(oldFile))) {
            // Appends the selected type if it is missing; for example "site" with type "zip"
            // becomes "site.zip".
            if (!mySelectedFile.getName().endsWith(
                    "." + view.getSelectedFileType())) {
                mySelectedFile = new File(mySelectedFile.getPath() + "."
                        + view.getSelectedFileType());
            }
            PFileUtils.FileState state = PFileUtils.canWriteTo(mySelectedFile);
            myIsFileSelected = ((BackupDialogView) getView()).confirmFileState(
                    mySelectedFile, state);
        }
        if (myIsFileSelected) {
            // Reset so the next call prompts again instead of returning the previous file at once.
            myIsFileSelected = false; //Re-set back flag for usual showing dialog
            this.storeFileLocation(mySelectedFile);
            return mySelectedFile;
        }
        // Null means the user cancelled or there is no view. The caller then skips saving.
        return null;
    }

    /**
     * Saves SCF zip
     * 
     * @param commissionableElements
     *            targets
     * @param backUpLocation
     *            output file
     */
    protected void saveSCF(
            final List<CommissionableElement> commissionableElements,
            final File backUpLocation) {
        myLogger.debug("Saving SCF backup");
        try {
            myLogger.debug("backup targets " + commissionableElements
                    + ", File backUpLocation  " + backUpLocation + ")");
            List<RAMLEntry> entries = new ArrayList<RAMLEntry>();
            for (CommissionableElement element : commissionableElements) {
                myLogger.debug("Backing up commission element: " + element);
                RAMLEntry re = element.backup();
                // A null entry is still passed to the collector, so the entry list keeps one entry
                // per element.
                if (re == null) {
                    myLogger.warn("null RAMLEntry");
                }
                entries.add(re);
            }
            //collect SCF files using parameter framework
            List<File> scfs = PoseidonRuntime.getRuntime()
                    .getService(SCFCollector.class).collectSCF(entries);
            // Several SCF files are zipped into the chosen file. A single file is copied there as
            // is.
            if (scfs.size() > 1) { //more than one SCF file --> let's zip it
                PFileUtils.zip(backUpLocation, scfs);
            } else { //just one file --> copy it
                // An empty result makes get(0) throw. The catch below turns that into the
                // saving-failed message.
                PFileUtils.copyFile(backUpLocation, scfs.get(0));
            }
            // clear the temp dir for scf files
            PoseidonRuntime.getRuntime().getService(
                    SCFCollector.class).clearTempFiles();
            myLogger.debug("Backup saving finished successfully");
        } catch (Exception exception) {
            myLogger.error("Backup saving finished unsuccessfully.", exception);
            ((BackupDialogView) getView()).showSavingFailedMessage();
        }
        // The controller is destroyed after both success and failure, so it is used for one save
        // only.
        destroy();
    }

    /**
     * Shows progress dialog for parameter acquiring.
     */
    protected void startProgress() {
        //open new progress dialog
        ProgressDialogModel model = new ProgressDialogModel();
        model.setTitle(myBundle.getString("BackupController.progress.heading"));
        model.setDetailMessage(myBundle
                .getString("BackupController.progress.text"));
        model.setCurrentAction("cancelaction");
        // Lets the dialog close on its own some time after completion, without user action.
        model.setAutoCloseDelay(CLOSE_DELAY);
        myProgressModel = new ProgressBarModel();
        myProgressModel.setIndeterminatedAnimationDirection(1);
        myProgressModel.setProgressTextVisibile(true);
        myProgressModel.setProgressText(myBundle
                .getString("BackupController.event.running_text"));
        this.myProgressController = ProgressFactory
                .createIndeterminatedProgressBarDialog(
                        PoseidonRuntime.getRuntime()
                                .getService(UserInterface.class).getFrame(),
                        model, myProgressModel);
        // The source lets a user cancel abort the whole backup, not just the dialog.
        this.myProgressController.getProgressController().addSource(
                new InternalProgressSource());
        this.myProgressController.getView().getRootPane()
                .setWindowDecorationStyle(JRootPane.INFORMATION_DIALOG);
        this.myProgressController.show();
    }

    /**
     * Closes progress dialog for params acquiring.
     */
    protected void closeProgress() {
        // Null when progress was never started, for example when no element was acquiring.
        if (this.myProgressController != null) {
            this.myProgressController.destroy();
        }
    }

    /**
     * Stops listening to the elements and destroys the controller.
     */
    @Override
    public void destroy() {
        myLogger.debug("Destroying Backupcontroller");
        // Detaching first stops later element changes from calling back into a destroyed
        // controller.
        for (CommissionableElement element : myElements) {
            element.removePropertyChangeListener(this);
        }
        super.destroy();
    }

    /**
     * @see com.nokia.em.poseidon.gui.savechooser.SaveChooserController#setVisible(boolean)
     */
    @Override
    public void setVisible(final boolean visible) {
        if (visible) {
            myLogger.debug("Showing Backupcontroller and view");
            // The view is shown before file selection. The progress dialog opens only while
            // parameters are still being acquired.
            super.setVisible(visible);
            if (isAcquiringParameter()) {
                startProgress();
            }
            if (getView() != null) {
            	// File selection and saving run synchronously within this call.
            	File selectedFile = selectFile(restoreFileLocation());
            	if (selectedFile != null) {
            		saveSCF(((BackupDialogView) getView()).getSelectedTargets(),
            			selectedFile);
            	}
            }
        } else {
            super.setVisible(visible);
        }
    }

    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        updateElements();
    }

    /**
     * Sets a flag indicating that this controller and a view have been created
     * from menu.
     * 
     * @param isFromMenu
     *            true if created from menu, false otherwise
     */
    public void setCreatedFromMenu(final boolean isFromMenu) {
        this.isCreatedFromMenu = isFromMenu;
    }

    /**
     * Returns whether this controller was created from menu or not.
     * 
     * @return true if created from menu, false otherwise
     */
    public boolean isCreatedFromMenu() {
        return isCreatedFromMenu;
    }

    /**
     * Progress bar dialog source implementation.
     * 
     * 
     */
    private class InternalProgressSource extends ProgressSourceAdapter {
        /**
         * @see com.nokia.widgets.progress.ProgressSourceAdapter#cancel()
         */
        public void cancel() {
            // Cancelling closes the dialog and then destroys the controller, which also detaches
            // its element listeners.
            BackupController.this.closeProgress();
            BackupController.this.destroy();
        }
    }
}
