/*
 * Drives the wizard page that sends commissioning parameters to the session's targets, and lets
 * the user view them or save them to a file. doActivate creates one SendProgressController and, if
 * needed, the SendView; setView embeds the progress view, so the progress controller must exist
 * before any view is set. sendParams disables the send control, refuses in snapshot state, may ask
 * to save detailed data, then starts the send; the progress controller reports back through
 * parametersSent or parameterSendingFailed. handleState turns interrupt, connect and snapshot
 * states into flags which, with the sending flags, decide when sending is enabled again and which
 * wizard buttons are on.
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
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.sitemgr.services.commission.old.CommissionFileNameValidator;
import com.nokia.em.sitemgr.services.commission.old.CommissionPageController;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionUtils;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.ParameterLevel;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

import org.apache.log4j.Logger;

/**
 * Commissioning parameters sending page.
 */
public class SendPage extends CommissionPageController implements SendParametersListener {

    /**
     * The scf session.
     */
    private CommissionSession mySession;

    /**
     * Description text.
     */
    private String myDesc;

    /**
     * Sending progress controller.
     */
    private SendProgressController mySendProgressCtrl;

    /**
     * If connected at the moment.
     */
    private boolean myConnected = true;

    /**
     * The resource bundle.
     */
    private ResourceBundle myBundle;

    /**
     * Logger.
     */
    private Logger myLogger;

    /**
     * Flag indicating that sending is in progress.
     */
    private boolean mySending = false;

    /**
     * Flag indicating that sending has succeeded.
     */
    private boolean mySendingSucceeded = false;

    /**
     * Flag indicating if prime is in snapshot state.
     */
    private boolean mySnapshotState;

    /**
     * Flag indicating if sending of parameters is enabled.
     */
    private boolean myParameterSendingEnabled = true;

    /**
     * Creates a new instance of <code>SendPage</code>.
     * @param aName the page name.
     * @param aSession the SCF session.
     */
    public SendPage(String aName, CommissionSession aSession) {
        super(aName, SendPage.class.getName());

        mySession = aSession;
        myBundle = I18n.getI18n().getBundle(getClass());
        // Next stays disabled until sending succeeds, a failure allows continuing, or snapshot
        // state is met in sendParams.
        setNextEnabled(false);
        myDesc = myBundle.getString("SendPage.Desc");
        myLogger = Logger.getLogger(getClass());
    }

    /**
     * {@inheritDoc}
     */
    public List<CommissionableElement> getCommissionTargets() {
        return mySession.getCommissionTargets();
    }

    /**
     * Shows the commissioning parameters in a dialog.
     */
    public void viewParams() {
        myLogger.debug("Showing params requested");
        // Session property 1 is read as the site name, as ReportPage does.
        String aSiteName = (String) mySession.getProperty(1);
        PTreeViewController ctrl = CommissionInfoFactory.createInfoControllerWithDialogView(mySession,
                aSiteName, ParameterLevel.COMMISSIONING_DATA, "BTS_CommissioningWizard_CommissioningParameters",
                myBundle.getString("SendPage.ViewParams_Header"),
                myBundle.getString("SendPage.ViewParams_tooltipData"));
        // The view's save tool button is placed in the dialog's toolbar, so the shown parameters
        // can be saved from there.
        ctrl.addCustomToolButton(((SendView) getView()).getSaveToolButton());
        ctrl.setVisible(true);
    }

    /**
     * Saving commissioning params to a file is requested.
     */
    public void saveParamsRequested() {
        String aSiteName = (String) mySession.getProperty(1);
        // The suggested file name is built from the commission targets and the site name.
        String fileName = CommissionUtils.getCommissioningFileName(mySession.getCommissionTargets(),
                aSiteName);
        SaveChooserController cont = SaveChooserFactory.createFileChooserController();
        SaveChooserModel model = cont.getModel();
        model.setDialogTitleKey("SendView.Save_Title");
        model.setSettings(PSettings.getInstance());
        model.setSettingsKey("ParametersSavingLocation");
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        model.setDefaultFileName(fileName);
        model.setFileValidator(new CommissionFileNameValidator(model));
        // The filter uses the text after the last dot of the suggested name, so "site.ext" gives
        // "ext"; with no dot, lastIndexOf returns -1 and the whole name is used.
        model.setFileFilter(CommissionUtils.createFileFilter(fileName.substring(fileName
                .lastIndexOf('.') + 1)));
        cont.setVisible(true);
        File aFile = cont.selectFile();
        // A null file means nothing is saved.
        if (aFile != null) {
            saveParams(aFile);
        }
    }

    /**
     * Saves commissioning params to given file.
     * @param aFile the file.
     */
    public void saveParams(File aFile) {
        myLogger.debug("Save params requested");
        try {
            mySession.saveScf(aFile);
            // The should-be-saved flag is cleared only when saveScf returns normally; on any
            // exception it stays set and the view shows a failure message.
            mySession.setCommissionDataShouldBeSaved(false);
            myLogger.debug("Saving params succeeded");
        } catch (Exception e) {
            myLogger.error("Saving params failed", e);
            ((SendView) getView()).showParamsSavingFailedMessage();
        }
    }

    /**
     * Sends the parameters.
     */
    public void sendParams() {
        myLogger.debug("Send params requested.");
        // Sending is disabled before the snapshot check, so the control also stays off when
        // sending is refused.
        myParameterSendingEnabled = false;
        ((SendView) getView()).setParameterSendingEnabled(myParameterSendingEnabled);
        // In snapshot state nothing is sent; Back is disabled and Next enabled, leaving only the
        // forward way out of the page.
        if (mySnapshotState) {
            myLogger.debug("Cannot send params since in snapshot mode.");
            ((SendView) getView()).showNotSnapshotFunctionMessage();
            setBackEnabled(false);
            setNextEnabled(true);
            return;
        }
        // Groups come back untyped, so only CommissionWizardGroup entries are checked; the save
        // prompt is shown at most once, for the first non-empty DETAILED group while the data is
        // still marked as unsaved, and sending starts after it returns.
        for (Object aGroup : mySession.getGroups()) {
            if (aGroup instanceof CommissionWizardGroup) {
                CommissionWizardGroup group = (CommissionWizardGroup) aGroup;
                if (CommissionWizardGroup.Level.DETAILED.equals(group.getLevel()) && group.getSize() > 0
                        && mySession.shouldCommissionDataBeSaved()) {
                    myLogger.debug("Showing send params message");
                    ((SendView) getView()).showSaveParamsMessage();
                    break;
                }
            }
        }

        // Reset clears steps and balloons from an earlier run before the new send registers its
        // tasks.
        mySendProgressCtrl.reset();
        mySendProgressCtrl.send();
        // While mySending is set, connectLost skips its message and connectGained does not
        // re-enable sending.
        mySending = true;
        mySendingSucceeded = false;
        setBackEnabled(false);
    }

    /**
     * Called when connection is gained.
     */
    private void connectGained() {
        // Sending is re-enabled only if no send is running and none has succeeded, so a finished
        // send cannot be repeated after reconnecting.
        myLogger.debug("Received connect gained");
        myConnected = true;
        if (!mySending && !mySendingSucceeded) {
            myParameterSendingEnabled = true;
            if (getView() != null) {
                ((SendView) getView()).setParameterSendingEnabled(myParameterSendingEnabled);
            }
        }
    }

    /**
     * Called on connect lost.
     */
    private void connectLost() {
        myLogger.debug("Received connect lost");
        // Losing the connection always disables sending, even mid-send.
        myConnected = false;
        myParameterSendingEnabled = false;
        // The message is shown only while this page is current and no send is running; invokeLater
        // runs it on the Swing event thread. A "continue" answer enables Next only if the send had
        // succeeded; any other answer opens the save chooser for the parameters and then cancels
        // the session.
        if (mySession.getCurrentPage().equals(this) && !mySending) {
            // show this only when in this page
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    String result = CommissionStateMessenger.showMessage(!mySendingSucceeded, getName());
                    if (result.equals("continue")) {
                        if (mySendingSucceeded) {
                            setNextEnabled(true);
                        }
                    } else {
                        saveParamsRequested();
                        mySession.fireCancelNotify();
                    }
                }
            });
        }
        // The view is null until doActivate creates it.
        if (getView() != null) {
            ((SendView) getView()).setParameterSendingEnabled(myParameterSendingEnabled);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setView(View aView) {
        super.setView(aView);
        // The progress view is embedded in the page view; when the page view is removed from its
        // hierarchy the progress display is reset.
        if (aView instanceof SendView) {
            ((SendView) aView).add(mySendProgressCtrl.getView(), null);
            ((SendView) aView).addAncestorListener(new AncestorListener() {

                public void ancestorAdded(AncestorEvent event) {

                }

                public void ancestorRemoved(AncestorEvent event) {
                    mySendProgressCtrl.reset();
                }

                public void ancestorMoved(AncestorEvent event) {
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    public void parametersSent() {
        // A successful send clears the running flag and enables Next; sending stays disabled, as
        // sendParams turned it off.
        mySending = false;
        mySendingSucceeded = true;
        myLogger.debug("Received parameters sent");
        setNextEnabled(true);
    }

    /**
     * {@inheritDoc}
     */
    public void parameterSendingFailed(boolean anAllowContinue) {
        myLogger.debug("Received parameters sending failed with allowContinue: " + anAllowContinue);
        // Sending is re-enabled after a failure only while connected; otherwise connectGained
        // re-enables it later, since no send has succeeded.
        mySending = false;
        if (myConnected) {
            myParameterSendingEnabled = true;
            ((SendView) getView()).setParameterSendingEnabled(myParameterSendingEnabled);
        }
        if (anAllowContinue) {
            // allow to move forward in wizard
            setNextEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleState(PState aState) {
        // Interrupt and connect states both clear the snapshot flag; a snapshot state only sets it
        // and leaves the connection flags untouched. Other states are ignored.
        if (aState instanceof InterruptState) {
            connectLost();
            mySnapshotState = false;

        } else if (aState instanceof ConnectState) {
            connectGained();
            mySnapshotState = false;
        } else if (aState instanceof SnapshotState) {
            mySnapshotState = true;
        }
    }

    /**
     * {@inheritDoc}
     */
    public String getHelpID() {
        return "BTS_Commissioning_SendParameters";
    }
    
    /**
     * Marks the commission data as needing to be saved.
     * {@inheritDoc}
     */
    public boolean doPrevious() {
        // Returns true directly, without calling the superclass, so going back is always allowed.
        mySession.setCommissionDataShouldBeSaved(true);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doNext() {
        // Moving on clears the should-be-saved flag, which doActivate sets again if the page is
        // activated once more.
        mySession.setCommissionDataShouldBeSaved(false);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean doActivate() {
        myLogger.debug("Activate requested");
        // Each activation marks the data as unsaved, so sendParams may ask to save it.
        mySession.setCommissionDataShouldBeSaved(true);
        // The progress controller is made once and reused on later activations; it must exist
        // before the view is added, because setView reads its view.
        if (mySendProgressCtrl == null) {
            mySendProgressCtrl = new SendProgressController(mySession, this);
            mySendProgressCtrl.setView(new SendProgressView(mySendProgressCtrl));
        }
        // The view is made only on first activation, and the stored enabled state is applied to
        // it.
        if (getView() == null) {
            PageFactory.addSendView(this);
            ((SendView) getView()).setParameterSendingEnabled(myParameterSendingEnabled);
        }
        // Each activation starts with an empty progress display.
        mySendProgressCtrl.reset();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isNextVisible() {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public boolean isFinishVisible() {
        return false;
    }

    /**
     * {@inheritDoc}
     */
    public String getDescription() {
        return myDesc;
    }
}
