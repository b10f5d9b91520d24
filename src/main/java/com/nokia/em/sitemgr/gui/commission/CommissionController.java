package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.wizard.PWizardEvent;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;
import com.nokia.em.poseidon.gui.wizard.PWizardController;
import com.nokia.em.poseidon.gui.wizard.PWizardView;
import com.nokia.em.poseidon.services.help.PHelp;
import com.nokia.em.poseidon.util.progressoperation.ProgressOperation;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionPage;
import com.nokia.em.sitemgr.gui.commission.pages.IntroductionView;
import com.nokia.em.sitemgr.gui.commission.pages.SendPage;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionUtils;

import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.function.Function;

import org.apache.log4j.Logger;

/**
 * Default controller for commission view. Overrides some of the default behavior of the base class
 * PWizardController.
 */
public class CommissionController extends PWizardController implements PWizardListener {

    /**
     * Choices from the SCF backup dialog. RETURN makes backupRequest do nothing, so the wizard
     * stays open.
     */
    public enum CancelSelection {
        SAVE, DONT_SAVE, RETURN
    };

    /**
     * Help ID for the Concept page.
     */
    private static final String COMISSIONING_MAIN_VIEW_HELPID = "Poseidon_Wizard_concept";
    /**
     * Commissioning session.
     */
    private CommissionSession mySession;
    /**
     * Logger.
     */
    protected Logger myLogger;
    /**
     * Main view for controller.
     */
    protected CommissionView myCommissionView;

    /**
     * Constructor for commission controller. Stores reference to Commission session, gets reference
     * to main view, and registers itself as EM wizard lister.
     * 
     * @param iconName
     *            Name of the main icon.
     * @param wizardName
     *            Name of the wizard
     * @param session
     *            Active commission session.
     */
    public CommissionController(String iconName, String wizardName, CommissionSession session) {
        super(iconName, wizardName, session);
        mySession = session;
        // This cast holds because both createView overrides shown here return a CommissionView.
        myCommissionView = (CommissionView) getView();
        myCommissionView.setEqInfo(mySession.getActiveEqInfo());
        // Registering as wizard listener is what lets cancelNotify, finishNotify and
        // activateNotify run on this controller.
        addWizardListener(this);
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * Creates wizard view instance.
     * 
     * @param controller
     *            Controller instance.
     * @param wizardName
     *            Name of the wizard.
     * @param iconName
     *            Name of the wizard's main icon
     * @return new Main view instance.
     */
    protected PWizardView createView(PWizardController controller, String wizardName, String iconName) {
        return new CommissionView(controller, wizardName);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Base handling runs first. Only the "eqinfo" property also refreshes the equipment info
        // shown in the view.
        super.propertyChange(evt);
        if (evt.getPropertyName().equals("eqinfo")) {
            myCommissionView.setEqInfo(mySession.getActiveEqInfo());
        }
    }

    /**
     * Called when a specific-page level help request has occurred.
     */
    public void pageSpecificHelpRequest() {
        // Uses the current page's own help ID, unlike generalHelpRequest, which always uses the
        // concept page ID.
        showHelp(getCurrentPage().getHelpID());
    }

    /**
     * Called when a general help request has occurred.
     */
    public void generalHelpRequest() {
        showHelp(COMISSIONING_MAIN_VIEW_HELPID);
    }

    @Override
    public void nextRequest() {
        // Run the action as a progress operation
        Runnable action = ProgressOperation.createOperation(new Runnable() {
            @Override
            public void run() {
                // A plain super here would mean the anonymous Runnable's superclass, so the
                // qualified form is needed to reach the base class's nextRequest.
                CommissionController.super.nextRequest();
            }
        }, Runnable.class);
        // The step runs through the operation that createOperation returns, not directly.
        action.run();
    }

    /**
     * Runs the default previous-page handling as a progress operation.
     */
    @Override
    public void previousRequest() {
        Runnable action = ProgressOperation.createOperation(new Runnable() {
            @Override
            public void run() {
                // Qualified super for the same reason as in nextRequest.
                CommissionController.super.previousRequest();
            }
        }, Runnable.class);
        action.run();
    }

    /**
     * Goes to the page with the given name, matching pages by their class name.
     * 
     * @param pageName
     *            name of the page to go to.
     */
    public void gotoRequest(String pageName) {
        Function<PWizardPage, String> nextPageName = (nextpage) -> {
            // Matches on the fully qualified class name, for example
            // "com.nokia.em.sitemgr.gui.commission.pages.SendPage", not a short or display name.
            return nextpage.getClass().getName();
        };

        // Non-dev mode, so the walk only happens when the introduction page reports
        // isCurrentSCFValidate.
        gotoRequest(pageName, nextPageName, false);
    }

    /**
     * Goes to the page with the given name as a page change.
     * 
     * @param pageName
     *            name of the page to go to.
     * @param nextPageName
     *            used to get name of next page.
     * @param isDevMode
     *            used to check whether it's devMode or not
     */
    public void gotoRequest(String pageName, Function<PWizardPage, String> nextPageName,
            boolean isDevMode) {

        invokePageChange(() -> {
            gotoRNWPage(pageName, nextPageName, isDevMode);
        });

    }

    /**
     * Moves forward through the enabled pages until the page with the given name is reached.
     * 
     * @param pageName
     *            name of the page to go to.
     * @param nextPageName
     *            used to get name of next page.
     * @param isDevMode
     *            used to check whether it's devMode or not
     */
    private void gotoRNWPage(String pageName, Function<PWizardPage, String> nextPageName,
            boolean isDevMode) {

        // If the current page refuses to go forward, no page changes.
        if (!getCurrentPage().doNext()) {
            return;
        }

        PWizardPage nextPage = myWinModel.getNextEnabledPage(getCurrentPage());
        PWizardPage previousPage = getCurrentPage();

        PWizardPage oldPage = getCurrentPage();
        // Not listening while the walk sets intermediate pages, so those changes do not reach
        // propertyChange. It is re-added after the target is activated.
        myWinModel.removePropertyChangeListener(this);

        // If this condition is false, the jump is just a normal step to the next enabled page.
        if (isDevMode
                || (oldPage instanceof IntroductionPage && ((IntroductionPage) oldPage).isCurrentSCFValidate())) {

            IntroductionView view = (IntroductionView) ((IntroductionPage) oldPage).getView();
            // When not in dev mode the condition is always true, so the loop ends only on a name
            // match or the exception. In dev mode a TEMPLATE type with the shortcut disabled skips
            // the walk.
            while (!isDevMode || !CommissionType.TEMPLATE.equals(view.getType())
                    || view.isEnableRnwPageShortcut()) {
                // Running past the last enabled page without a match throws instead of stopping on
                // the last page.
                if (nextPage == null) {
                    throw new RuntimeException("Maybe the value of pageName is incorrect!");
                }
                if (nextPageName.apply(nextPage).equals(pageName)) {
                    break;
                }

                // Skipped pages become current and move the progress bar, but doActivate is never
                // called on them.
                setCurrentPage(nextPage);
                myCommissionView.updateProgressBar(nextPage, previousPage);
                previousPage = nextPage;

                nextPage = myWinModel.getNextEnabledPage(nextPage);
            }
        }

        setCurrentPage(nextPage);
        // If the target refuses activation, control goes back to the page the request started
        // from, not to the last skipped page.
        if (nextPage.doActivate() == false) {
            setCurrentPage(oldPage);
        }
        myWinModel.addPropertyChangeListener(this);
        myCommissionView.showPage(getCurrentPage(), previousPage);

        // Next and activate are each fired once for the whole jump, not once per skipped page.
        myWinModel.fireNextNotify();
        myWinModel.fireActivateNotify();

    }

    /**
     * Invoked when the user cancels the wizard; asks for confirmation or offers to save the SCF.
     */
    public void cancelRequest() {
        // A page can veto cancelling by returning false.
        if (!getCurrentPage().doCancel()) {
            return;
        }

        myLogger.debug("Cancel clicked from page: " + getCurrentPage());

        // If in middle of SCF sending page, need to get confirmation
        // upon cancelling
        if (getCurrentPage() instanceof SendPage) {
            // Only a Boolean true under key 1020 needs the sending confirmation. Null or any other
            // value falls through to the normal cancel dialogs.
            Object isSCFSending = mySession.getProperty(1020);
            if (isSCFSending != null && isSCFSending instanceof Boolean
                    && ((Boolean) isSCFSending).booleanValue()) {
                myCommissionView.showSCFSendingConfirmationMessage();
                return;
            }
        }

        // Either ask whether to back up the data first, or just confirm the cancel.
        if (mySession.shouldCommissionDataBeSaved()) {
            myCommissionView.showBackupSCFFileMessage();
        } else {
            myCommissionView.showCancelConfirmationMessage();
        }
    }

    /**
     * Called with the selection made on the SCF backup dialog.
     * 
     * @param selection
     *            The selection made on the dialog.
     */
    public void backupRequest(CancelSelection selection) {
        // SAVE does not cancel yet. Cancelling happens in backupTo, and only once the file is
        // saved.
        if (CancelSelection.SAVE.equals(selection)) {
            // Get the default file name for saving
            String defaultFileName = CommissionUtils.getCommissioningFileName(
                    mySession.getCommissionTargets(), (String) mySession
                            .getProperty(1));

            // Show save as dialog
            myCommissionView.showSelectFileMessage(defaultFileName);
        } else if (CancelSelection.DONT_SAVE.equals(selection)) {
            // Cancels without saving.
            myWinModel.fireCancelNotify();
        }
    }

    /**
     * Called with the file getting saved.
     * 
     * @param file
     *            The file to be saved.
     */
    public void backupTo(File file) {
        // A null file, such as a dismissed file chooser, does nothing and leaves the wizard open.
        if (file != null) {
            try {
                // Cancel is fired only after the save succeeds. A failed save shows a message,
                // logs the exception's string form, and keeps the wizard open.
                mySession.saveScf(file);
                myWinModel.fireCancelNotify();
            } catch (Exception e) {
                myCommissionView.showBackupFailedMessage();
                myLogger.error("Saving SCF threw an exception: " + e);
            }
        }
    }

    /**
     * Shows the help system for the specified help ID.
     * 
     * @param helpID
     *            Specifies which help topic to show.
     */
    protected void showHelp(String helpID) {
        PHelp helpService = PoseidonRuntime.getRuntime().getService(PHelp.class);
        // With no help service registered, the request is silently ignored.
        if (helpService != null) {
            helpService.showHelp(helpID);
        }
    }

    /**
     * Does nothing.
     */
    public void nextNotify(PWizardEvent event) {
        return;
    }

    /**
     * Does nothing.
     */
    public void previousNotify(PWizardEvent event) {
        return;
    }

    /**
     * In SCF creation mode deactivates the "TRS" mediators, otherwise resets the session.
     */
    public void cancelNotify() {
        // In SCF creation mode the session is not reset. The save flag is cleared and only the
        // "TRS" mediators are deactivated. This cast requires the session to be a
        // CommissionSessionImpl.
        if (CommissionMode.SCF_CREATION.equals(mySession.getCommissionMode())) {
            mySession.setCommissionDataShouldBeSaved(false);
            ((CommissionSessionImpl) mySession)
                    .deactiveMediators("TRS");
        } else {
            mySession.reset(); // Reset the session.
        }
    }

    /**
     * In SCF creation mode deactivates all mediator components, otherwise resets the session.
     */
    public void finishNotify() {
        // Unlike cancelNotify, this deactivates all mediators and leaves the save flag alone.
        if (CommissionMode.SCF_CREATION.equals(mySession.getCommissionMode())) {
            ((CommissionSessionImpl) mySession).deactiveMediators();
        } else {
            mySession.reset();
        }
    }

    /**
     * Updates the equipment info when the view is visible.
     */
    public void activateNotify(PWizardEvent event) {
        // Skipped while the view is hidden; propertyChange also refreshes it on "eqinfo".
        if (isVisible()) {
            myCommissionView.setEqInfo(mySession.getActiveEqInfo());
        }
    }

    public CommissionSession getMySession() {
        return mySession;
    }

}
