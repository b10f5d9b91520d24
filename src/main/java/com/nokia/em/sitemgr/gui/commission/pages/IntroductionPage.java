/*
 * Runs the first page of the commissioning wizard. It reads the targets and commissioning type
 * from its view, checks their parameters through a ParamProgressController, and hands backup,
 * template validation, delta-file validation and commissioning start to the CommissionSession. It
 * adds itself as a property listener on every commissionable element, so any element change
 * redraws the target list; it removes those listeners when the page leaves its group. Validation
 * progress comes back through the TemplateValidationListener callbacks, which switch the page
 * cursor between wait and default. A busy flag turns away a second Next press while one is still
 * running.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.gui.raml.edit.RAMLEditComponentFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.wizard.PWizardPageController;
import com.nokia.em.poseidon.services.conninfo.BasicConnectionFilter;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.gui.BTSTargetElement;
import com.nokia.em.sitemgr.gui.SimpleSaveChooserDialog;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarBalloonMessage;
import com.nokia.em.sitemgr.gui.status.PAppStatusBarMessage;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.DialogMessage;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.em.sitemgr.services.commission.StatusDescription;
import com.nokia.em.sitemgr.services.commission.StatusMessage;
import com.nokia.em.sitemgr.services.commission.TemplateValidationListener;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.awt.Component;
import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Main Commissioning Wizard Page
 */
public class IntroductionPage extends PWizardPageController implements PropertyChangeListener, TemplateValidationListener { 

    /**
     * Session that does all commissioning work. Backup, validation, reset and commissioning start
     * are delegated to it, and the page only reads results back.
     */
    private final CommissionSession mySession;
    private final Logger myLogger;
    /**
     * Parameter Controller
     */
    private final ParamProgressController myParamCtrl;    
    /**
     * Resource Bundle of the IntroductionPage
     */
    private final ResourceBundle myRB = I18n.getI18n().getBundle(getClass());
    /**
     * Signals an operation type to be Backup
     */
    public static final int OPERATION_BACKUP=1;
    
    /**
     * Signals an operation type to be next
     */
    public static final int OPERATION_NEXT=2;
    
    /**
     * Set by doNext from the validity of the BTS entry. It starts true, so it reads as valid
     * before the first Next.
     */
    public boolean isCurrentSCFValidate=true;
    
    /**
     * Guards doNext against re-entry. Every return path that does not reach the user dialogs
     * clears it, and the main path clears it before showing any dialog.
     */
    private boolean isNextOnGoing=false;


    /**
     * Page Constructor
     * @param session Commission session
     * @param name page name
     */    
    public IntroductionPage(final CommissionSession session, final String name) {
        super(name, IntroductionPage.class.getName());
        mySession = session;
        // One controller serves both backup and Next. Each caller sets the operation type on it
        // before calling checkForParams.
        myParamCtrl = new ParamProgressController(); 
        myLogger=Logger.getLogger(getClass());
    }

    /**
     * Called from the view, in order to react to the user activating the save function.
     */
    public void backup() {
        myLogger.debug("Saving Backup requested");
        // The operation type must be set before checkForParams, because the same controller is
        // shared with doNext.
        myParamCtrl.setOperationType(OPERATION_BACKUP);
        final IntroductionSelector selector = (IntroductionSelector) getView();

        // When the parameter check fails, no save dialog opens and the session is not reset.
        if (!myParamCtrl.checkForParams(selector.getTargets(), selector.getType())) {
            return;
        }
        
        // base the file name on the selected targets and the site name
        final String defaultFileName = CommissionUtils.getBackupFileName(selector
            .getTargets(), getSiteName());
        
        // create the dialog to save an upload file
        final SaveChooserController myChooser = SimpleSaveChooserDialog
                    .getFileNameCharacterValidatorController(
                            myRB.getString("IntroductionView.Save_Title"), defaultFileName,
                            CommissionUtils
                                    .createFileFilter(defaultFileName.substring(defaultFileName
                                            .lastIndexOf('.') + 1)), "ParametersSavingLocation",
                            null);

        //activate the dialog
        myChooser.setVisible(true);
        final File destination = myChooser.selectFile();
        
        // A null file from the chooser skips writing the backup. The chooser is still destroyed
        // and the session reset below.
        if (destination != null) {
            try {
                // write the backup of the targets to the destination file
                mySession.backup(selector.getTargets(), destination);
            } catch (final Exception exception) {
                // A failed backup is logged and reported to the user. The chooser is still
                // destroyed and the session reset.
                myLogger.error("Saving Backup failed: ", exception);
                JOptionPane.showMessageDialog(getDialogParent(), "Saving Backup failed: " + exception.getLocalizedMessage(),
                        "Saving Backup failed", JOptionPane.ERROR_MESSAGE);
            }
        }

        // Reached whether the backup succeeded, failed or was skipped, so the chooser is always
        // released.
        myChooser.destroy();
        
        //reset the session after backup
        mySession.reset();
        
    }

    /**
     * @return the templateDir
     */
    public String getTemplateDir() {
        return mySession.getTemplateDir();
    }

    /**
     * @param templateDir the template directory
     */
    public void setTemplateDir(final String templateDir) {
        mySession.setTemplateDir(templateDir);
    }

    /**
     * 
     * @return the templates
     */
    public List<File> getTemplates() {
        return mySession.getTemplateLocations();
    }

    
    /**
     * Validates a single delta file against the view's targets, with the wait cursor shown for the
     * duration. On ScfException it builds a result holding one BTS-named entry with
     * INCORRECT_FORMAT that points at the delta file, so the caller gets a result rather than an
     * exception.
     */
    public ScfInformation validateDeltaFile(final File deltaFile) {
        final IntroductionView view = (IntroductionView)getView();
        final List<CommissionableElement> targets = view.getTargets();
        activityStarted();
        ScfInformation info;
        try {
            info = 
                mySession.validateDeltaFile(targets, deltaFile, this, false);
           
        } catch (final ScfException e) {            
            info = new ScfInformation();
            ScfEntry scfEntry = new ScfEntry(
                    BTSTargetElement.BTS_TARGET.getElementName(),
                            ScfValidity.INCORRECT_FORMAT, new HashMap<String, MessageDialogDesc>());
            scfEntry.setOriginalFle(deltaFile);
            info.addEntry(scfEntry);
            myLogger.error("Validation threw an exception", e);
        }
        activityFinished();
        
        return info;
    }


    /**
     * Do template validation
     * @param templateFile template file
     * @param listener to listen status change of validation
     * @return ScfInformation object containing validation details
     */
    public ScfInformation validate(final File templateFile, final TemplateValidationListener listener) { 
        myLogger.debug("Validation requested");
        
        // For FZCBTS products, metadata is detached and page models are cleared before any other
        // check, even when the file turns out to be null.
        if (ProductInfo.isFZCBTS()) {
            //remove metadata from the SCF
            RAMLUtils.detachMetaDataFileFromSCF();
            //clear cached data from previous operations
            mySession.cleanupPageModels();
        }
        
        ScfInformation info = new ScfInformation();
        final IntroductionSelector selector = (IntroductionSelector) getView();
        // A null file returns null, not an empty ScfInformation, so callers must check for it.
        if(templateFile==null) {
            return null;
        }else{//has single SCF file selected.
            
            try {
                // No previous entries are passed, unlike revalidate. The single file is wrapped as
                // a one-element template list.
                info = mySession.validateTemplates(
                        null, 
                        selector.getTargets(), 
                        selector.getType(), 
                        Collections.singletonList(templateFile), 
                        null, listener);
                
                // Every entry produced from this validation records the selected file as its
                // original, which revalidate later carries forward.
                for(ScfEntry scfEntry : info.getEntries()){
                    // mark the selected file as original file of each entry
                    scfEntry.setOriginalFle(templateFile);
                }
            } catch (final ScfException e) {
                
                // On failure, one ERROR entry is added per target. The listener's activityFinished
                // is called here only on this path.
                for (final CommissionableElement element : selector.getTargets()) {
                    final ScfEntry scfEntry = new ScfEntry(element.getName(), ScfValidity.ERROR, new HashMap<String, MessageDialogDesc>());                   
                    info.addEntry(scfEntry);
                }
                listener.activityFinished();
                myLogger.error("Validation threw an exception", e);
            }
            return info;
        }

       
    }
    
    /**
     * Revalidate already validated templates.
     * @param info Information from previous validation
     * @param listener to listen status change of validation 
     * @return ScfInformation object containing re-validation details
     */
    public ScfInformation revalidate(final ScfInformation info, final TemplateValidationListener listener) {
        // Re-runs validation on the files of earlier entries. It passes both the old entries and
        // their files to the session, then copies original-file links onto the new entries.
        myLogger.debug("Revalidation requested");
        ScfInformation validationInfo = new ScfInformation();
        final IntroductionSelector selector = (IntroductionSelector) getView();
        final List<File> templates = new ArrayList<File>();
        // Files are collected in entry order and may include null when an entry has no file.
        for(final ScfEntry entry : info.getEntries()) {
            templates.add(entry.getFile());
        }
        
        try {
            validationInfo = mySession.validateTemplates(info.getEntries(), selector.getTargets(), selector.getType(), templates, null, listener);
        } catch (final ScfException e) {
            // mark the first target as erroneous in the previous information
            info.addEntry(new ScfEntry(selector.getTargets().get(0).getName(), ScfValidity.ERROR, new HashMap<String, MessageDialogDesc>()));
            myLogger.error("Validation threw an exception", e);
        }
        
        /* 
         * Carry over the original files of the previous entries
         * that refer to the same file.
         */
        for (ScfEntry newScfEntry : validationInfo.getEntries()) {
            // Entries are matched by absolute path. For example, a new entry for x.xml takes the
            // original file of an old x.xml entry. If several old entries match, the last one with
            // an original file wins.
            for (ScfEntry oldScfEntry : info.getEntries()) {
                if (oldScfEntry.getFile() != null
                        && newScfEntry.getFile() != null
                        && newScfEntry.getFile().getAbsolutePath().equals(
                                oldScfEntry.getFile().getAbsolutePath())
                        && oldScfEntry.getOriginalFle() != null) {
                    newScfEntry.setOriginalFle(oldScfEntry.getOriginalFle());
                }
            }
        }

        return validationInfo;
    }

    /**
     * The order matters: the view goes back to defaults, then the session is reset, then listeners
     * and the target display are rebuilt for the given elements.
     */
    protected void reset(final List<CommissionableElement> targets) {
        myLogger.debug("Reset requested");
        resetToDefaults();
        mySession.reset();
        setCommissionableElements(targets);
    }
    
    public void setCommissionableElements(final List<CommissionableElement> targets) {
        // The view is updated, so the work runs on the Swing event thread, either directly or
        // queued with invokeLater.
        if (SwingUtilities.isEventDispatchThread()) {
            setCommissionableTargetElements(targets);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setCommissionableTargetElements(targets);
                }
            });
        }
    }

    private void setCommissionableTargetElements(final List<CommissionableElement> targets) {
        myLogger.debug("setCommissionableElements called with: " + targets);
        
        // remove listeners first, so that duplicate listeners will be avoided
        for (final CommissionableElement elmt : targets) {
            // Removing first keeps repeated calls with the same elements from stacking extra
            // listeners on them.
            elmt.removePropertyChangeListener(this);
        }        
        
        // listen for changes of the elements
        for (final CommissionableElement elmt : targets) {
            elmt.addPropertyChangeListener(this);
        }        
        
        final IntroductionSelector selector = (IntroductionSelector) getView();
        selector.displayTargets(targets);
        // The parameter controller is told about the new targets and the type currently shown,
        // after the view has been updated.
        myParamCtrl.targetsUpdated(targets, selector.getType());
    }
    
    /**
     * Returns the network element name of the latest connected event. It returns an empty string
     * when there is no connection service or no such event. It is used to build the backup file
     * name.
     */
    private String getSiteName() {
        String siteName = "";
        final ConnectionInfo connectionInfoService = PoseidonRuntime.getRuntime()
                .getService(ConnectionInfo.class);
        if (connectionInfoService != null) {
            final ConnectionEvent event = connectionInfoService
                    .getLatestConnectionEvent(new BasicConnectionFilter(ConnectionStatus.CONNECTED));
            if (event != null) {
                siteName = event.getNetworkElementName();
            }
        }
        return siteName;
    }
    
    public void propertyChange(final PropertyChangeEvent evt) {
        // Any change on any element re-reads the full element list from the session and redisplays
        // it, rather than updating only the changed element.
        setCommissionableElements(mySession.getCommissionableElements());
    }
    
    /**
     * Runs after commissioning has started. It asks the user about initialising elements and then
     * shows the page-exit dialogs; any refusal fires a cancel notification and returns false.
     */
    protected boolean checkStatus(final List<CommissionableElement> elements) {
        // check if there are elements that are in initializing -state. If so, ask for confirmation
        // from the user
        
        myLogger.debug("Checking Status");
                
        // The confirmation is asked only when at least one element is INITIALIZING or
        // MHA_AND_TILT_INITIALISING.
        if (CommissionUtils
                .getElementsByStatus(elements, CommissionableElementStatus.InitStatus.INITIALIZING,
                CommissionableElementStatus.AdditionalInfo.MHA_AND_TILT_INITIALISING).size() > 0) {
            final IntroductionSelector selector = (IntroductionSelector) getView();
            if (!selector.shouldContinue()) {
                mySession.fireCancelNotify();
                return false;
            }
        }

        final List<StatusDescription> descs = CommissionUtils.getAllDescriptions(elements);
        // Dialogs are shown in description order. The first one the user declines stops the loop,
        // so the remaining dialogs are never shown.
        for (final StatusDescription desc : descs) {
            final StatusMessage msg = desc.getMessage();
            if (StatusMessage.MESSAGE_SHOWN.ON_PAGE_EXIT.equals(msg.getWhen())
                    && msg instanceof DialogMessage) {
                final IntroductionSelector selector = (IntroductionSelector) getView();
                if (!selector.showDialog((DialogMessage) msg)) {
                    mySession.fireCancelNotify();
                    return false; 
                }
            }
        }
        
        return true;
    }

    /**
     * Returns an empty string when the view is missing or is not an IntroductionSelector.
     */
    public String getHelpID() {
        final View view = getView();
        if (view != null && view instanceof IntroductionSelector) {
            return ((IntroductionSelector) view).getHelpID();
        }
        return ""; //$NON-NLS-1$
    }

    public boolean doActivate() {
        myLogger.debug("Page activated");
        // With an active session, the page activates only if the view allows a reset, and it then
        // resets onto the session's elements. An inactive session activates without resetting.
        if (mySession.isActive()) {
            final IntroductionSelector selector = (IntroductionSelector) getView();
            if (selector.canReset()) {
                reset(mySession.getCommissionableElements());
                return true;
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean doNext() {
        // A second press while one is running is refused without doing anything.
        if(isNextOnGoing){
            myLogger.debug("Next already pressed");
            return false;
        }
        
        myLogger.debug("Next pressed");
        isNextOnGoing = true;
        
        myParamCtrl.setOperationType(OPERATION_NEXT);
        final IntroductionView selector = (IntroductionView) getView();   
        
        // The flag is cleared on each early return so that a later Next press can run.
        if (!myParamCtrl.checkForParams(selector.getTargets(), selector.getType())) {            
            isNextOnGoing=false;
            return false;
        }
        
        // Validation and commissioning start run only when the session is not yet active. An
        // active session just clears the template info and moves on.
        if (!mySession.isActive()) {
            ScfInformation info = new ScfInformation();
            
            // The editor factory's commissioning type is set before the extra checks, so it is
            // already changed even if those checks fail.
            setCommissioningType(selector.getType());
            
            // Only manual and reconfiguration types have to pass the session's extra commissioning
            // conditions.
            if ((CommissionType.MANUAL.equals(selector.getType()) || 
                    CommissionType.RECONFIGURATION.equals(selector.getType())) && 
                    !checkAdditionalCommissioningConditions (selector.getTargets())) {
                isNextOnGoing=false;
                return false;
            }
            
            setSpareInUseInBTSSM(selector);
                        
            // Manual commissioning skips template validation, so info stays empty and the later
            // checks pass it trivially.
            if (CommissionType.PLANNED.equals(selector.getType()) || 
                    CommissionType.TEMPLATE.equals(selector.getType()) ||
                     CommissionType.RECONFIGURATION.equals(selector.getType())) { // next press with correct file 
                try {
                    myLogger.debug("Validating the template");
                    
                    // In dev mode, a reconfiguration with a selected file validates that file as a
                    // delta. Every other case validates the view's template info with no explicit
                    // file list.
                    if(ProductInfo.isDevMode() && CommissionType.RECONFIGURATION.equals(selector.getType()) && 
                            selector.getSelectedFile() != null) {
                        info = mySession.validateDeltaFile(selector.getTargets(), selector.getSelectedFile(),
                            this, true);
                    }
                    else {
                        info = mySession.validateTemplates(null, selector.getTargets(), selector.getType(), null, 
                            selector.getTemplateInfo(), this);
                    }
                } catch (final ScfException e) {
                    ScfValidity validiy = ScfValidity.ERROR;
                    final ScfEntry scfEntry = new ScfEntry(selector.getTargets().get(0).getName(), validiy, new HashMap<String, MessageDialogDesc>());
                    
                    if(ProductInfo.isDevMode() && CommissionType.RECONFIGURATION.equals(selector.getType()) && 
                            selector.getSelectedFile() != null) {
                        scfEntry.setOriginalFle(selector.getSelectedFile());
                        validiy = ScfValidity.INCORRECT_FORMAT;
                    }
                    info.addEntry(scfEntry);
                    myLogger.error("Validation threw an exception", e);
                }
                
                // When processing was interrupted, no validity is displayed, but hardware
                // validation below still runs.
                if(!info.isProcessingInterrupted()){
                    boolean userRejectedDoNext = false;
                    for(ScfEntry entry: info.getEntries()){
                        if(CommissionableElement.ELEMENT_NAME_BTS.equals(entry.getElementName())){
                            // If several entries are named BTS, the last one decides the flag.
                            isCurrentSCFValidate = ScfValidity.VALID.equals(entry.getValidity());
                        }
                        if(ScfValidity.USER_REJECTED_INCORRECT_CONTENT.equals(entry.getValidity())){
                            userRejectedDoNext = true;
                        } 
                    }
                   
                    // The runtime-merged notice goes to the status bar only when a notification
                    // service is available.
                    if(info.areEntriesRuntimeMerged()){
                        final NotificationService handler = PoseidonRuntime.getRuntime().getService(NotificationService.class);
                        if(handler != null){
                            final PAppStatusBarBalloonMessage msg = new PAppStatusBarBalloonMessage(
                                    PAppStatusBarMessage.MessageTarget.BTS_RATIONAL_STATE, myRB.getString("RuntimeMerged_Header"),  myRB.getString("RuntimeMerged_Text"));
                            handler.sendMessage(msg);
                            myLogger.debug("Runtime merge:Sent message to statusbar: [runtime merged]");
                        }
                    }
                    
                    // The shortcut is enabled when all entries are valid, the view accepts the
                    // SCF, or the user rejected incorrect content. Otherwise the invalid results
                    // are shown.
                    if((info.areAllValid() || selector.isScfAccepted()) || userRejectedDoNext) { //final user selected SCF is valid
                        ((IntroductionView)getView()).setRnwPageShortcutEnabled(true);
                    }else{ // show the validation results of the SCFs that are not valid
                        selector.displayValidity(info);
                    }
                }                
            }
            // Hardware validation runs for every type, including manual.
            List<MessageDialogDesc> mdds = mySession.validateHWConfiguration();
            isNextOnGoing=false;
            
            // Both message sets must be confirmed. SCF messages come first, and if one is declined
            // the hardware messages are never shown.
            if(showScfValidationMsgToUser(info) && showHWValidationMsgToUser(mdds)){                
                PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
                
                // Dialogs registered with the runtime are fetched so that pending notices can be
                // shown or discarded below.
                List<JDialog> hwChangeNotifys = runtime.getObjects(JDialog.class);                
                // start only for manual commissioning or accepted templates
                if(CommissionType.MANUAL.equals(selector.getType()) 
                        || (info != null && (info.areAllAccepted() || selector.isScfAccepted()))){
                    // Start is allowed for manual commissioning, or when every entry is accepted
                    // or the view accepts the SCF.
                    myLogger.debug("Commission start requested");
                    // show the pending HW change notification
                    for(JDialog hwChangeNotify: hwChangeNotifys){
                        // Only dialogs whose title matches the hardware-changed title are shown
                        // and unregistered. Other dialogs stay registered.
                        if(hwChangeNotify != null && myRB.getString("Commissioning.HWChangedInfo_Title").equals(hwChangeNotify.getTitle())){
                            hwChangeNotify.setVisible(true);
                            runtime.removeObject(hwChangeNotify);
                        }
                    }
                    // With no targets, no commissioning starts and the page does not advance.
                    if (!selector.getTargets().isEmpty()) {            
                        mySession.startCommission(selector.getTargets(), selector.getType(), info);
                    } else {
                        return false; //should never happen            
                    }
    
                    // The status check runs after commissioning has started. Template info and
                    // RAML caches are cleared only when it passes.
                    final boolean statusOK = checkStatus(selector.getTargets());
                    if(statusOK){
                        ((IntroductionView)getView()).resetTemplateInfo();
                        //Clear cache on next press
                        RAMLCaches.getInstance().clear();                        
                    }
                    
                    return statusOK;
                }
                // discard pending dialogs if the templates were not accepted
                for(JDialog hwChangeNotify: hwChangeNotifys){
                    // When start is not allowed, every pending dialog is unregistered without
                    // being shown.
                    if(hwChangeNotify != null){
                        runtime.removeObject(hwChangeNotify);
                    }
                }
            }            
            // Reached when a message was declined or the start conditions failed, so the page
            // stays put.
            return false;            
        } else {
        	((IntroductionView)getView()).resetTemplateInfo();
            isNextOnGoing=false;
            return true;
        }
    }
    
    /**
     * Sets spare in use in BTSSM
     * @param selector
     */
    private void setSpareInUseInBTSSM(final IntroductionView selector){
        // Acts only for manual commissioning. In file mode it clears the BTSSM spare flag; in
        // connect or snapshot state it clears the flag for a BTS that is not commissioned; in
        // other states it does nothing.
        final PStateManager pStateService = PoseidonRuntime.getRuntime().getService(PStateManager.class);

        if(pStateService != null && pStateService.getCurrentState() instanceof FileModeState && 
                CommissionType.MANUAL.equals(selector.getType())){
            // Spare id set to false
            RAMLSpareUtils.setSpareInUseInBTSSM(false);
        }
        
        if(pStateService != null && (pStateService.getCurrentState() instanceof ConnectState || 
                pStateService.getCurrentState() instanceof SnapshotState) && CommissionType.MANUAL.equals(selector.getType())){
            // Spare id set to false
            RAMLSpareUtils.setSpareInUseForNotCommissionedBTS(false);
        }        
    }
    
    
    /**
     * check if additional commissioning condition met
     * @param elements commissionable element in session
     * @return true/false
     */
    public boolean checkAdditionalCommissioningConditions (final List<CommissionableElement> elements) {
        
        // Delegates to the session with the given elements.
        return mySession.checkAdditionalCommissioningConditions(elements);
        
    }
       
    /**
     * Shows the messages of accepted entries only, skipping null messages. The first message the
     * user declines returns false, and an info with no entries returns true.
     */
    public boolean showScfValidationMsgToUser(ScfInformation info) {
        for(ScfEntry entry: info.getEntries()){
            if(entry.isAccepted()){
                Map<String, MessageDialogDesc> msgMap = entry.getScfMsg();
                for(Map.Entry<String, MessageDialogDesc> msg : msgMap.entrySet()){
                    MessageDialogDesc mdd = msg.getValue();
                    if(mdd != null){
                        if(!((IntroductionView) getView()).showScfValidationMessage(mdd)){
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
    
    /**
     * Maps the four known types onto the editor factory. Any other type leaves the factory's
     * setting unchanged.
     */
    private void setCommissioningType (final CommissionType commissionType) {
        if (CommissionType.MANUAL.equals(commissionType)) {
            RAMLEditComponentFactory.setCommissioningType(RAMLEditComponentFactory.COMMISSIONING_TYPE.MANUAL);
        }else if (CommissionType.PLANNED.equals(commissionType)) {
            RAMLEditComponentFactory.setCommissioningType(RAMLEditComponentFactory.COMMISSIONING_TYPE.PLANNED);
        }else if (CommissionType.TEMPLATE.equals(commissionType)) {
            RAMLEditComponentFactory.setCommissioningType(RAMLEditComponentFactory.COMMISSIONING_TYPE.TEMPLATE);
        }else if (CommissionType.RECONFIGURATION.equals(commissionType)) {
            RAMLEditComponentFactory.setCommissioningType(RAMLEditComponentFactory.COMMISSIONING_TYPE.RECONFIGURATION);
        }        
    }

    /**
     * Returns an empty string when the view is missing or is not an IntroductionSelector.
     */
    public String getDescription() {
        final View view = getView();
        if (view != null && view instanceof IntroductionSelector) {
            return ((IntroductionSelector) view).getDesc();
        }
        return ""; //$NON-NLS-1$
    }

    @Override
    public boolean doCancel() {
        // This page never handles cancel itself.
        return false;
    }

    public void resetToDefaults() {
        ((IntroductionSelector) getView()).reset();
    }

    /**
     * @return {@code true}
     */
    public boolean isNextVisible() {
        // As the first page, Back is shown but kept disabled.
        return true;
    }

    /**
     * @return {@code false}
     */
    public boolean isFinishVisible() {
        return false;
    }

    /**
     * @return {@code false}
     */
    public boolean isCancelEnabled() {
        // Cancel stays disabled on this page.
        return false;
    }

    /**
     * @return {@code true}
     */
    public boolean isBackVisible() {
        return true;
    }

    /**
     * @return {@code false}
     */
    public boolean isBackEnabled() {
        return false;
    }
    
    @Override
    public void setGroup(final PWizardGroup group) {
        // A null group means the page is being detached. Listeners are removed from the session's
        // current elements before the superclass drops the group.
        if (group == null && mySession != null) {
            for (final CommissionableElement elem : mySession.getCommissionableElements()) {
                elem.removePropertyChangeListener(this);
            }
        }
        super.setGroup(group);
    }

    @Override
    public final void activityStarted() {
        // Called when validation work starts, so the user sees a wait cursor.
        getPageView().setCursor(new Cursor(Cursor.WAIT_CURSOR));
    }

    @Override
    public final void activityFinished() {       

        // Restores the normal cursor once validation finishes.
        getPageView().setCursor(Cursor.getDefaultCursor());
    }

   
    /**
     * The page view is used as parent for dialogs
     * @return pageView() 
     */
    public final Component getDialogParent(){
        // The page view is returned so that dialogs centre over the wizard page.
        return getPageView();
    }
    
    /** 
     * Gets if vendor mode is on.
     * @return true if vendor mode is on,false otherwise
     */
    public boolean isVendorMode(){
        // Reads the vendor mode straight from the session.
        return mySession.isVendorMode();
    }
    
    /**
     * This method tell us the SCF validation status.
     * @return true is the current selected SCF is valid, else returns false.
     */
    public boolean isCurrentSCFValidate(){
        // Reports the value that doNext last derived from the BTS entry.
        return isCurrentSCFValidate;
    }

    
    /**
     * 
     * @return true if clicked Next
     */
    public boolean isNextOngoing(){
        // Lets other code see whether a Next press is still being processed.
        return isNextOnGoing;
    }
    
    /**
     * A null list, or a list holding only nulls, returns true. The first hardware message the user
     * declines returns false.
     */
    private boolean showHWValidationMsgToUser(List<MessageDialogDesc> mdds) {
        if(mdds != null){            
            for(MessageDialogDesc mdd : mdds){                
                if(mdd != null){                    
                    if(!((IntroductionView) getView()).showScfValidationMessage(mdd)){
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    
    
    public boolean isNextEnabled() {
        
        // Returns the inherited Next-enabled state unchanged.
        return myNextEnabled;
    }
    
    public void destroy() {
        
        // The superclass is destroyed first, and only then is the view reference dropped.
        super.destroy();
        myView = null;
        
    }
}
