/*
 * Builds and drives the send page of commissioning: a Send/View/Save button row, a status header
 * and a progress area, plus an optional north panel for choosing between sending changes and
 * sending everything. Button and radio clicks are forwarded to the SendPage controller. The
 * controller in turn calls back into this view to enable controls, refresh the radio selection and
 * show confirmation dialogs. Each confirmation dialog's accept action only sets a boolean flag on
 * this view, and the controller reads that flag through the matching getter after the dialog call
 * returns. The extended send components exist only when shouldShowExtSendUI was true while buildUI
 * ran in the constructor.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.commission.CommissionSessionFactory;
import com.nokia.em.sitemgr.services.commission.CommissionSessionImpl;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.widgets.ClientProperties;
import com.nokia.widgets.PPanel;
import com.nokia.widgets.buttons.PButton;
import com.nokia.widgets.buttons.PToolButton;
import com.nokia.widgets.labels.PLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class SendView extends ConclusionView {
    private PButton mySendButton;
    private PButton myViewButton;
    private PButton mySaveButton;
    private JPanel myProgressPanel;
    private PPanel mySendPanel;
    /**
     * The same object handed to the superclass constructor, kept here with its SendPage type so
     * the page-specific controller calls compile.
     */
    private SendPage mySendController;

    // Extended sending variables
    private PLabel mySendLabel;
    /**
     * This field and the ones below it are assigned only by createExtSendComponents, so they stay
     * null when the extended send UI is not shown.
     */
    private ButtonGroup mySendButtonGroup;
    private JRadioButton mySendChangesRadioButton;
    private JRadioButton mySendAllRadioButton;
    private PButton myViewChangesButton;
    private PPanel myExtSendPanel;
    private PLabel mySendAllInfoLabel;

    /**
     * Only the dialog actions below set these acceptance flags to true. Except for
     * myContinueSendParameter, which showPreWarningForAutoconnectionOnGoing clears, this class never
     * clears them; resetting them between sends is left to callers of the setters.
     */
    private boolean mySendIdenticalData;
    private boolean mySendCommissioningDataNotLatest;
    private boolean mySendBTSIDMismatchData;
    private boolean myForcedPlanActivation;
    /**
     * Set by ContinueAction. SendAction reads it right after showing the pre-warning to decide
     * whether to go on with sending.
     */
    private boolean myContinueSendParameter = false;

    /**
     * buildUI runs inside the constructor, so any subclass override of the create methods runs
     * before that subclass's own fields are initialized.
     */
    public SendView(SendPage ctrl) {
        super(ctrl);
        mySendController = ctrl;
        buildUI();
    }

    /**
     * Returns a new save tool button
     * 
     * @return save to xml tool button
     */
    public PToolButton getSaveToolButton() {
        // Delegates to the factory method, so each call yields a separate button and each toolbar
        // can hold its own instance.
        return createSaveToolButton();
    }

    /**
     * Returns save changes tool button
     * 
     * @return save to xml tool button
     */
    public PToolButton getSaveChangesToolButton() {
        // Like getSaveToolButton, this returns a fresh button each call. That button saves only
        // the changed parameters through saveChanges.
        return createSaveChangesToolButton();
    }

    /**
     * Enables or disable parameter sending
     * 
     * @param enabled
     */
    public void setParameterSendingEnabled(boolean enabled) {
        // The send button is always updated. The extended radios and label are touched only when
        // they were built, and the view-changes button is deliberately left as it is.
        mySendButton.setEnabled(enabled);
        if (mySendController.shouldShowExtSendUI()) {
            mySendChangesRadioButton.setEnabled(enabled);
            mySendAllRadioButton.setEnabled(enabled);
            mySendLabel.setEnabled(enabled);
        }
    }

    /**
     * Enables or disables the send button
     * 
     * @param enabled
     */
    public void updateSendButton(boolean enabled) {
        mySendButton.setEnabled(enabled);
    }

    /**
     * Sets the tooltip of the send button
     * 
     * @param tooltip
     */
    public void setSendButtonTooTip(final String tooltip) {
        mySendButton.setToolTipText(tooltip);
    }

    /**
     * Shows save params message
     */
    public void showSaveParamsMessage() {
        // The save action is marked default so that confirming the dialog saves. The second choice
        // is the dialog's empty action, labelled "don't save".
        Action saveAction = createSaveAction(SaveActionType.FOR_DIALOG);
        saveAction.putValue(Action.DEFAULT, true);
        Action[] actions = new Action[] {
            saveAction,
            PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSave_Action"), (char) myBundle
                    .getMnemonic("SendView.DontSave_Action_Mnemonic"))
        };
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                                           myBundle.getString("SendView.Save_Title"),
                                           myBundle.getString("SendView.Save_Headline"),
                                           "",
                                           null,
                                           actions);
    }

    /**
     * Show message about sending identical data.
     */
    public void showIdenticalDataMessage() {
        Action cancelAction = PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSend_data_Action"));
        // Here cancel is the default choice, so confirming without picking anything leaves
        // mySendIdenticalData untouched. The send action sets the flag to true.
        cancelAction.putValue(Action.DEFAULT, true);
        Action[] actions = new Action[] {
            new SendIdenticalDataAction(SaveActionType.FOR_DIALOG,
                                        "SendView.Send_Data_Action",
                                        "SendView.Send_Data_Mnemonic"),
            cancelAction
        };

        String message = myBundle.getString("SendView.DontSend_Identical_Data_Message");
        // For the product kinds checked here, the plain message is replaced by a pattern that
        // names the reset type. For example, with a TRS target present, the site-reset string is
        // placed as argument 0 of the pattern.
        if (ProductInfo.isLN7_0orNewerBased() || ProductInfo.isWN9_1orNewerBased() || ProductInfo.isFZCBTS()) {
            String resetType = myBundle.getString("SendView.Reset_Type_BTS_reset");
            if (getCommissionSessionImpl().hasTRSTarget()) {
                resetType = myBundle.getString("SendView.Reset_Type_BTS_site_reset");
            }

            message =
                MessageFormat.format(myBundle.getString("SendView.DontSend_Identical_Data_Message_With_Reset_Info"),
                                     resetType);
        }
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                                           myBundle.getString("SendView.DontSend_Data_Title"),
                                           myBundle.getString("SendView.DontSend_Identical_Data_Headline"),
                                           message,
                                           null,
                                           actions);
    }

    public void showCommissioningDataChangedMessage() {
        // For any other product kind, no dialog is shown and mySendCommissioningDataNotLatest
        // keeps whatever value it had. The dialog reuses the identical-data headline with its own
        // message.
        if (ProductInfo.isLN7_0orNewerBased() || ProductInfo.isWN9_1orNewerBased() || ProductInfo.isFZCBTS()) {
            Action cancelAction = PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSend_data_Action"));
            cancelAction.putValue(Action.DEFAULT, true);
            Action[] actions = new Action[] {
                new SendNotLatestCommissioingData(SaveActionType.FOR_DIALOG,
                                                  "SendView.Send_Data_Action",
                                                  "SendView.Send_Data_Mnemonic"),
                cancelAction
            };

            String message = myBundle.getString("SendView.DontSend_CommissioningData_Updated_Message");

            PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                                               myBundle.getString("SendView.DontSend_Data_Title"),
                                               myBundle.getString("SendView.DontSend_Identical_Data_Headline"),
                                               message,
                                               null,
                                               actions);
        }
    }

    /**
     * Show question message about sending data when site name/ btsid in loaded and detected configurations does not
     * match with radio.
     */
    public void showBTSIDMismatchMessage() {
        // Unlike the other confirmation dialogs, this one makes the send action the default, so
        // confirming accepts the mismatch.
        Action sendBTSIDMismatchAction = new SendBTSIDMismatchAction(SaveActionType.FOR_DIALOG,
                                                                     "SendView.Send_Data_Action",
                                                                     "SendView.Send_Data_Mnemonic");
        sendBTSIDMismatchAction.putValue(Action.DEFAULT, true);
        Action[] actions = new Action[] {
            sendBTSIDMismatchAction,
            PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSend_data_Action"))
        };

        String title = myBundle.getString("SendView.DontSend_Data_Title");
        String headline = myBundle.getString("SendView.DontSend_BTSID_Mismatch_Headline");
        String message = myBundle.getString("SendView.DontSend_BTSID_Mismatch_Message");

        // Built as a PAppMessage rather than through showQuestionMessage, so it can carry the
        // InterruptState hook and the QUESTION level. Its icon is cleared explicitly.
        PAppMessage appMessage = new PAppMessage(title, headline, message, null, actions);
        appMessage.setIcon(null);
        appMessage.addCloseDialogInStateChange(new InterruptState());
        appMessage.setMessageLevel(PAppMessage.MessageLevel.QUESTION);

        // The window ancestor is cast to JFrame, so this dialog requires the view to sit inside a
        // JFrame, not in another kind of window.
        PStaticDialogs.showMessage((JFrame)SwingUtilities.getWindowAncestor(this), appMessage);
    }

    /**
     * Shows cannot save params message
     */
    public void showParamsSavingFailedMessage() {
        // Error dialog with a single close action. No flag is set, so the caller decides what to
        // do after a failed save.
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(this), myBundle.getString("SendView.Save_Title"),
                                       myBundle.getString("SendView.SaveParams_Failed_Headline"),
                                       myBundle.getString("SendView.SaveParams_Failed_Message"), null,
                                       new Action[] { PStaticDialogs.getEmptyAction(myBundle
                                               .getString("SendView.Close_Action"), '0'), });
    }

    /**
     * Shows send snapshot function not supported message
     */
    public void showNotSnapshotFunctionMessage() {
        // Information dialog with only a close action. Nothing in this view changes state.
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this), 
                                             myBundle.getString("SendView.SendParams_Not_Supported_Title"), 
                                             myBundle.getString("SendView.SendParams_Not_Supported_Headline"), 
                                             myBundle.getString("SendView.SendParams_Not_Supported_Message"), 
                                             null, 
                                             new Action[]{PStaticDialogs.getEmptyAction(myBundle.getString("SendView.Close_Action"), '0')});
    }

    /**
     * Shows send snapshot functionality is not supported in read only mode
     */
    public void showNotReadOnlyFunctionMessage() {
        // Same shape as showNotSnapshotFunctionMessage, but it uses the read-only variants of the
        // bundle keys.
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(this), 
                                             myBundle.getString("SendView.SendParams_Not_SupportedForReadOnly_Title"), 
                                             myBundle.getString("SendView.SendParams_Not_SupportedForReadOnly_Headline"), 
                                             myBundle.getString("SendView.SendParams_Not_SupportedForReadOnly_Message"), 
                                             null, 
                                             new Action[]{PStaticDialogs.getEmptyAction(myBundle.getString("SendView.Close_Action"), '0')});
    }

    /**
     * Create question message dialog about forced planned activation.
     */
    public void showForcedPlanActivationMessage() {
        Action cancelAction = PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSend_data_Action"));
        cancelAction.putValue(Action.DEFAULT, true);
        Action[] actions = new Action[] {
            new SendForcedPlanActivationAction(SaveActionType.FOR_DIALOG,
                                               "SendView.Send_Data_Action",
                                               "SendView.Send_Data_Mnemonic"),
            cancelAction
        };
        // The reset-type rule differs from showIdenticalDataMessage: site reset is chosen when
        // there is a TRS target or the product is FZCBTS. Otherwise the plain BTS reset string is
        // used.
        String resetType = myBundle.getString("SendView.Reset_Type_BTS_reset");
        if (getCommissionSessionImpl().hasTRSTarget()   || ProductInfo.isFZCBTS()) {
            resetType = myBundle.getString("SendView.Reset_Type_BTS_site_reset");
        }

        String message =
            MessageFormat.format(myBundle.getString("SendView.DontSend_Forced_Plan_Activation_Message"), resetType);

        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                                           myBundle.getString("SendView.DontSend_Data_Title"),
                                           myBundle.getString("SendView.DontSend_Forced_Plan_Activation_Headline"),
                                           message,
                                           null,
                                           actions);
    }

    @Override
    protected PToolButton createSaveToolButton() {
        // The normal and rollover icons use the same resource key, so the icon does not change on
        // hover.
        PToolButton saveButton = new SaveToolbutton("ReportView.Save_Icon", // $NON-NLS$
                                                    "ReportView.Save_Icon", // $NON-NLS$
                                                    "SendView.SaveTooltip_Text"); // $NON-NLS$
        // Made focusable so the tool button can be reached from the keyboard.
        saveButton.setFocusable(true);
        return saveButton;
    }

    protected PToolButton createSaveChangesToolButton() {
        PToolButton saveButton = new SaveChangesToolbutton("ReportView.Save_Icon",
                                                           "ReportView.Save_Icon", "SendView.SaveTooltip_Text");
        saveButton.setFocusable(true);
        return saveButton;
    }

    @Override
    protected SaveAction createSaveAction(final SaveActionType type) {
        // Used both for the Save button (FOR_BUTTON) and for the save-prompt dialog (FOR_DIALOG),
        // with the same name and mnemonic keys.
        return new SaveAction(type, "SendView.Save_Action", "SendView.Save_Action_Mnemonic"); // $NON-NLS$
    }

    /**
     * Build UI components
     */
    protected void buildUI() {
        // The extended panel is added at NORTH and the send panel at CENTER, so the send-type
        // choice sits above the buttons.
        setLayout(new BorderLayout());
        if (mySendController.shouldShowExtSendUI()) {
            createExtSendComponents();
            layoutExtSendComponents();
        }
        // The main send components are always built, whether or not the extended send UI is
        // enabled.
        buildSendComponents();
        // localize all components
        final Localizer localiser = LocalizerRegistry.lookup("swing"); // $NON-NLS$
        // Runs last so that the hierarchy walk reaches every component added above, including the
        // named buttons and radios that were created without text.
        localiser.localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    /**
     * Creates send view components
     */
    private void buildSendComponents() {
        mySendPanel = new PPanel();
        mySendPanel.setLayout(new GridBagLayout());

        // One constraints object is reused for every cell. Settings such as anchor
        // FIRST_LINE_START, fill VERTICAL and gridwidth REMAINDER carry over until they are
        // overwritten.
        GridBagConstraints gbc = new GridBagConstraints();

        // Send button
        mySendButton = createSendButton();
        // View button
        myViewButton = createViewButton();

        // save button
        mySaveButton = createSaveButton();

        /* first row */
        gbc.anchor = GridBagConstraints.FIRST_LINE_START;
        gbc.gridx = 0;
        gbc.gridy = 0;
        // Row 0 holds Send in column 0, View in column 1 and Save in column 2. The 120-pixel right
        // inset on Save keeps space to the right of the button row.
        gbc.insets = new Insets(12, 18, 0, 0);
        gbc.fill = GridBagConstraints.VERTICAL;
        mySendPanel.add(mySendButton, gbc);

        gbc.gridx++;
        gbc.insets = new Insets(12, 24, 0, 0);
        mySendPanel.add(myViewButton, gbc);

        gbc.gridx++;
        gbc.insets = new Insets(12, 12, 0, 120);
        mySendPanel.add(mySaveButton, gbc);

        gbc.gridy++;
        /* second row */

        gbc.gridx = 0;
        // REMAINDER makes the status header span the full row, and the setting also carries over
        // to the progress panel on the next row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(18, 20, 0, 12);
        PLabel label = new PLabel(myBundle.getString("SendView.Status_Header"));
        label.setLabelType(ClientProperties.LABEL_TITLE);
        mySendPanel.add(label, gbc);
        // FlowLayout with zero gaps keeps the single progress view flush with the top-left of its
        // cell.
        myProgressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        gbc.gridy++;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(3, 12, 12, 12);
        // Only this last cell has non-zero weights, so it takes all extra space and pushes the
        // button row and header to the top.
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        mySendPanel.add(myProgressPanel, gbc);
        add(mySendPanel, BorderLayout.CENTER);
    }

    /**
     * Creates extended send view components
     */
    private void createExtSendComponents() {
        myExtSendPanel = new PPanel();
        myExtSendPanel.setLayout(new MigLayout());
        mySendLabel = PLabel.createSystemText();
        mySendLabel.setName("SendViewExt.Send");

        mySendChangesRadioButton = new JRadioButton();
        mySendChangesRadioButton.setName("SendViewExt.SendChanges");
        // Both radios share one listener class, so switching between them runs the same
        // send-button rule.
        mySendChangesRadioButton.addActionListener(new SendTypeChangeListener());

        mySendAllRadioButton = new JRadioButton();
        mySendAllRadioButton.setName("SendViewExt.SendAll");
        mySendAllRadioButton.addActionListener(new SendTypeChangeListener());

        // Grouping makes the two radios mutually exclusive. updateView can still clear the group
        // so that neither radio is selected.
        mySendButtonGroup = new ButtonGroup();
        mySendButtonGroup.add(mySendChangesRadioButton);
        mySendButtonGroup.add(mySendAllRadioButton);

        myViewChangesButton = new PButton();
        myViewChangesButton.setName("SendViewExt.ViewChanges");
        // Showing the changed parameters is handled entirely by the controller.
        myViewChangesButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent e) {
                mySendController.viewChangedParams();
            }
        });

        mySendAllInfoLabel = PLabel.createSystemText();
        mySendAllInfoLabel.setName("SendViewExt.SendAllInfoLabel");
        mySendAllInfoLabel.setText("");
        // Top alignment keeps the info text level with the first radio row, even though the label
        // spans both rows.
        mySendAllInfoLabel.setVerticalAlignment(SwingConstants.TOP);
    }

    private void layoutExtSendComponents() {
        // MigLayout cells are given as column then row. Changes and View Changes sit on row 0, and
        // Send All sits on row 1 in column 1 below Changes.
        myExtSendPanel.add(mySendLabel, "gapleft 6,cell 0 0");
        myExtSendPanel.add(mySendChangesRadioButton, "cell 1 0");
        myExtSendPanel.add(myViewChangesButton, "cell 2 0");
        myExtSendPanel.add(mySendAllRadioButton, "cell 1 1");
        // "cell 3 0 1 2" places the info label at column 3, row 0, spanning one column and two
        // rows. growy lets it fill that height.
        myExtSendPanel.add(mySendAllInfoLabel, "growy, cell 3 0 1 2");
        add(myExtSendPanel, BorderLayout.NORTH);
    }

    protected PButton createViewButton() {
        PButton viewButton = new PButton();
        viewButton.setName("SendView.View");
        // Setting the action gives the button its behaviour. The localization pass in buildUI can
        // then find the button by its name.
        viewButton.setAction(new ViewAction());
        return viewButton;
    }

    protected PButton createSendButton() {
        PButton sendButton = new PButton();
        sendButton.setName("SendView.Send");
        sendButton.setAction(new SendAction());
        return sendButton;
    }

    protected PButton createSaveButton() {
        PButton saveButton = new PButton();
        saveButton.setName("SendView.Save");
        saveButton.setAction(createSaveAction(SaveActionType.FOR_BUTTON));
        return saveButton;
    }

    @Override
    public void save() {
        // false asks the controller to save all parameters, unlike saveChanges.
        mySendController.saveParamsRequested(false);
    }

    /**
     * Save only changed params to the XML file.
     */
    public void saveChanges() {
        mySendController.saveParamsRequested(true); // save only changed params
        // After requesting a changes-only save, the controller's save-changes setting is turned
        // back off.
        mySendController.setSaveChanges(false);
    }

    /**
     * inherited
     */
    @Override
    public void addView(View view) {
        // The progress panel holds at most one view: any previous one is removed first. The view
        // must be a Component, or the cast fails.
        myProgressPanel.removeAll();
        myProgressPanel.add((Component)view);
    }

    /**
     * this will be as notify request update the view. re-display the updated
     * view
     */
    public void updateView() {
        // When sending is not possible, the controls are left exactly as they are.
        if (!mySendController.getSendingPossible()) {
            return;
        }
        boolean enableExtSendCom = true;
        // Four outcomes. If the send button is disabled, the selection is cleared and the extended
        // controls are disabled. If only full commissioning is allowed, Send All is forced and the
        // extended controls are disabled so the user cannot switch. Otherwise Send Changes is
        // selected. In CCN-updating mode, Send Changes is selected and sending is turned off.
        if (!mySendController.isOnlyFullCommissioningAllowedCCNUpdating()) {
            // This reads the send button's current enabled state, so callers must set it, for
            // example through updateSendButton, before calling updateView.
            if (mySendButton.isEnabled() == false) {
                mySendButtonGroup.clearSelection();
                enableExtSendCom = false;
            } else if (mySendController.isOnlyFullCommissioningAllowed()) {
                mySendAllRadioButton.setSelected(true);
                enableExtSendCom = false;
            } else {
                mySendChangesRadioButton.setSelected(true);
            }
        } else {
            // setSelected does not fire an ActionEvent, so SendTypeChangeListener will not react.
            // The send button is therefore disabled here explicitly to match the Send Changes
            // choice.
            updateSendButton(false);
            mySendChangesRadioButton.setSelected(true);
        }
        setExtSendComponentsEnabled(enableExtSendCom);
        requestFocusToSendButton();
    }

    /**
     * Request focus into Send button.
     */
    public void requestFocusToSendButton() {
        // Deferred with invokeLater, so the enabled check happens when the task runs rather than
        // at call time. A button disabled in the meantime is not made default.
        Runnable runnable = new Runnable() {

            public void run() {
                if (mySendButton.isEnabled()) {
                    mySendButton.setDefaultButton(true);
                }
            }

        };
        SwingUtilities.invokeLater(runnable);
    }

    /**
     * Applies the same rules as updateView, except that in the normal case it leaves the user's
     * current radio choice alone. In CCN-updating mode it neither changes the selection nor
     * requests focus. Instead it enables Send only while Send All is selected.
     */
    public void updateViewWithOutDefaultSelect() {
        if (!mySendController.getSendingPossible()) {
            return;
        }
        boolean enableExtSendCom = true;
        if (!mySendController.isOnlyFullCommissioningAllowedCCNUpdating()) {
            if (mySendButton.isEnabled() == false) {
                mySendButtonGroup.clearSelection();
                enableExtSendCom = false;
            } else if (mySendController.isOnlyFullCommissioningAllowed()) {
                mySendAllRadioButton.setSelected(true);
                enableExtSendCom = false;
            }
            setExtSendComponentsEnabled(enableExtSendCom);
        } else {
            // Matches SendTypeChangeListener: in CCN-updating mode, Send is enabled exactly when
            // Send All is selected.
            updateSendButton(isSendAllSelected());
        }
    }

    private void setExtSendComponentsEnabled(final boolean enabled) {
        // All four controls are switched together. setSendAllInfoLabelText and
        // setViewChangesEnabled remain for adjusting single parts afterwards.
        mySendChangesRadioButton.setEnabled(enabled);
        mySendAllRadioButton.setEnabled(enabled);
        mySendLabel.setEnabled(enabled);
        myViewChangesButton.setEnabled(enabled);
    }

    public boolean isSendAllSelected() {
        // When updateView has cleared the button group, this returns false.
        return mySendAllRadioButton.isSelected();
    }

    public void setSendAllInfoLabelText(final String text) {
        mySendAllInfoLabel.setText(text);
    }

    public void setViewChangesEnabled(final boolean enabled) {
        myViewChangesButton.setEnabled(enabled);
    }

    public void setSendIdenticalData(final boolean send) {
        mySendIdenticalData = send;
    }

    public boolean isSendIdenticalData() {
        return mySendIdenticalData;
    }

    /**
     * Find user acceptance that commissioning data of AFC was not latest before sending data to BTS.
     * 
     * @return true if user accepts.
     */
    public boolean isSendCommissioningDataNotLatest() {
        return mySendCommissioningDataNotLatest;
    }

    public void setSendCommissioningDataNotLatest(final boolean sendCommissioningDataNotLatest) {
        mySendCommissioningDataNotLatest = sendCommissioningDataNotLatest;
    }

    public void setSendBTSIDMismatchData(final boolean send) {
        mySendBTSIDMismatchData = send;
    }

    public boolean isSendBTSIDMismatchData() {
        return mySendBTSIDMismatchData;
    }

    public void setForcedPlanActivation(boolean active) {
        myForcedPlanActivation = active;
    }

    public boolean isForcedPlanActivation() {
        return myForcedPlanActivation;
    }

    private CommissionSessionImpl getCommissionSessionImpl() {
        // The current session is looked up on every call rather than cached. The cast requires
        // that session to be a CommissionSessionImpl.
        return (CommissionSessionImpl)PoseidonRuntime.getRuntime()
                .getService(CommissionSessionFactory.class).getCurrentSession();
    }

    private void showPreWarningForAutoconnectionOnGoing() {
        Action cancelAction = PStaticDialogs.getEmptyAction(myBundle.getString("PreWarning.Cancel_Action"));
        cancelAction.putValue(Action.DEFAULT, true);
        Action[] actions = new Action[] {
            new ContinueAction(SaveActionType.FOR_DIALOG, "PreWarning.Continue_Action", "PreWarning.Continue_Mnemonic"),
            cancelAction
        };

        String message = myBundle.getString("PreWarning_Message");
        // The flag is cleared before the dialog opens, so only a Continue click during this dialog
        // can let the send go ahead.
        myContinueSendParameter = false;
        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(this),
                                           myBundle.getString("PreWarning_Title"),
                                           myBundle.getString("PreWarning_Headline"),
                                           message,
                                           null,
                                           actions);
    }

    /**
     * Continues parameter sending after the pre-warning.
     */
    private class ContinueAction extends AbstractAction {

        private ContinueAction(SaveActionType type, String nameRes, String mnemonicRes) {
            // Name and mnemonic are filled only for FOR_DIALOG. With any other type, the action
            // has no label.
            if (type.equals(SaveActionType.FOR_DIALOG)) {
                putValue(NAME, myBundle.getString(nameRes));
                putValue(MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent e) {
            myContinueSendParameter = true;

        }

    }

    /**
     * send action.
     */
    protected class SendAction extends AbstractAction {
        public void actionPerformed(final ActionEvent event) {
            // The autoconnection pre-warning applies only to the two product kinds checked here.
            // All other products send straight away.
            if (ProductInfo.isFZM() || ProductInfo.isFZAP()) {
                boolean autoconnectionCompleted = mySendController.isAutoconncetionCompleted();
                boolean autoConnectionDhcpProbingOrFailed =
                	mySendController.isAutoConnectionDhcpProbingOrFailed();
                // The warning is shown only while DHCP probing is running or has failed and
                // autoconnection has not completed.
                if (autoConnectionDhcpProbingOrFailed && !autoconnectionCompleted) {
                    showPreWarningForAutoconnectionOnGoing();
                }
                
                // This repeats the warning condition and then reads the flag after the dialog call
                // returns. Sending goes on only if ContinueAction set the flag. When the condition
                // is false, the flag is not consulted at all.
                if (autoConnectionDhcpProbingOrFailed && !autoconnectionCompleted
                    && !myContinueSendParameter) {
                    return;
                }
            }
     
            mySendController.sendParams();
        }
    }

    /**
     * view.
     */
    protected class ViewAction extends AbstractAction {
        public void actionPerformed(final ActionEvent event) {
            mySendController.viewParams();
        }
    }

    /**
     * toolbar button
     */
    protected class SaveChangesToolbutton extends SaveToolbutton {

        public SaveChangesToolbutton(String normalIconRes, String rolloverIconRes, String tooltip) {
            super(normalIconRes, rolloverIconRes, tooltip);
        }

        @Override
        public void actionPerformed(final ActionEvent event) {
            // Routes the tool button click to saveChanges instead of the inherited save behaviour,
            // so only the changed parameters are written.
            saveChanges();
        }

    }

    /**
     * send identical action.
     */
    protected class SendIdenticalDataAction extends AbstractAction {

        public SendIdenticalDataAction(SaveActionType type, String nameRes, String mnemonicRes) {
            if (type.equals(SaveActionType.FOR_DIALOG)) {
                putValue(NAME, myBundle.getString(nameRes));
                putValue(MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
            // Only ever sets true. Resetting the flag before the next send is up to the caller,
            // through setSendIdenticalData.
            setSendIdenticalData(true);
        }
    }

    /**
     * Send data when commissioning data of AFC is not latest before BTS reset.
     */
    protected class SendNotLatestCommissioingData extends AbstractAction {

        public SendNotLatestCommissioingData(SaveActionType type, String nameRes, String mnemonicRes) {
            if (type.equals(SaveActionType.FOR_DIALOG)) {
                putValue(NAME, myBundle.getString(nameRes));
                putValue(MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent e) {
            // Only ever sets true. The controller reads the flag through
            // isSendCommissioningDataNotLatest.
            setSendCommissioningDataNotLatest(true);

        }

    }

    /**
     * Send data when detected configurations differs from loaded configurations.
     */
    protected class SendBTSIDMismatchAction extends AbstractAction {

        public SendBTSIDMismatchAction(SaveActionType type, String nameRes, String mnemonicRes) {
            if (type.equals(SaveActionType.FOR_DIALOG)) {
                putValue(NAME, myBundle.getString(nameRes));
                putValue(MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
            // Marks that the user accepted sending despite the mismatch. Clearing it again is up
            // to callers of setSendBTSIDMismatchData.
            setSendBTSIDMismatchData(true);
        }
    }

    /**
     * Action to allow force planned activation.
     */
    protected class SendForcedPlanActivationAction extends AbstractAction {

        public SendForcedPlanActivationAction(SaveActionType type, String nameRes, String mnemonicRes) {
            if (type.equals(SaveActionType.FOR_DIALOG)) {
                putValue(NAME, myBundle.getString(nameRes));
                putValue(MNEMONIC_KEY, myBundle.getMnemonic(mnemonicRes));
            }
        }

        public void actionPerformed(final ActionEvent event) {
            // Only ever sets true. The controller reads the flag through isForcedPlanActivation.
            setForcedPlanActivation(true);
        }
    }
    
    /**
     * action listner to enable/disable send button
     */
    class SendTypeChangeListener implements ActionListener {
        public void actionPerformed(final ActionEvent e) {
            // Outside CCN-updating mode this listener does nothing, and the send button keeps the
            // state set elsewhere. Inside that mode, choosing Changes disables Send and choosing
            // All enables it.
            if (mySendController.isOnlyFullCommissioningAllowedCCNUpdating()) {
                if (mySendChangesRadioButton.isSelected()) {
                    updateSendButton(false);
                } else if (mySendAllRadioButton.isSelected()) {
                    updateSendButton(true);
                }
            }
        }
    }
    
}
