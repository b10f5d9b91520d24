/*
 * Builds the send page's UI: a row of send, view and save buttons, a status heading, and a
 * placeholder panel that holds one child view at a time. Button actions and save() cast
 * getController() to SendPage, matching the constructor's parameter type, and call back into it
 * for viewing, sending and saving. Overrides of ConclusionView hooks supply the save action and
 * save tool button with this view's own resource keys, and further methods show save-related
 * question, error and information dialogs. After every component is added, the whole hierarchy is
 * passed to the "swing" localizer.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.localizer.LocalizerRegistry;
import com.nokia.em.poseidon.frameworks.i18n.localizer.swing.SwingHierarchyIterator;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokiasiemens.widgets.ClientProperties;
import com.nokiasiemens.widgets.buttons.PToolButton;
import com.nokiasiemens.widgets.labels.PLabel;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class SendView extends ConclusionView
{
    private JButton mySendButton;
    private JButton myViewButton;
    private JButton mySaveButton;
    private JPanel myProgressPanel;

    public SendView(SendPage controller)
    {
        super(controller);
        buildUI();
    }

    /**
     * Each call builds a new tool button through createSaveToolButton; nothing is cached.
     */
    public PToolButton getSaveToolButton()
    {
        return createSaveToolButton();
    }

    public void setParameterSendingEnabled(boolean enabled)
    {
        mySendButton.setEnabled(enabled);
    }

    public void showSaveParamsMessage()
    {
        // The first choice is the dialog variant of the save action; the second is built from the
        // don't-save label and mnemonic in the view's bundle.
        Action[] actions = new Action[2];
        actions[0] = createSaveAction(SaveActionType.FOR_DIALOG);
        actions[1] = PStaticDialogs.getEmptyAction(myBundle.getString("SendView.DontSave_Action"),
                (char) myBundle.getMnemonic("SendView.DontSave_Action_Mnemonic"));

        PStaticDialogs.showQuestionMessage(SwingUtilities.getWindowAncestor(SendView.this),
                myBundle.getString("SendView.Save_Title"), myBundle.getString("SendView.Save_Headline"),
                myBundle.getString("SendView.Save_Message"), null, actions);
    }

    public void showParamsSavingFailedMessage()
    {
        // Error dialog with a single close action, parented to this view's window.
        PStaticDialogs.showErrorDialog(SwingUtilities.getWindowAncestor(SendView.this), myBundle
                .getString("SendView.Save_Title"), myBundle.getString("SendView.SaveParams_Failed_Headline"), myBundle
                .getString("SendView.SaveParams_Failed_Message"), null, new Action[]
        { PStaticDialogs.getEmptyAction(myBundle.getString("SendView.Close_Action"), '0') });
    }

    public void showNotSnapshotFunctionMessage()
    {
        // Information dialog, also offering only the close action.
        PStaticDialogs.showInformationDialog(SwingUtilities.getWindowAncestor(SendView.this), myBundle
                .getString("SendView.SendParams_Not_Supported_Title"), myBundle
                .getString("SendView.SendParams_Not_Supported_Headline"), myBundle
                .getString("SendView.SendParams_Not_Supported_Message"), null, new Action[]
        { PStaticDialogs.getEmptyAction(myBundle.getString("SendView.Close_Action"), '0') });
    }

    @Override
    protected PToolButton createSaveToolButton()
    {
        // Icon, rollover icon and text are passed as resource keys, not resolved values.
        return new SaveToolbutton("SendView.SaveAction_Icon", "SendView.SaveAction_RolloverIcon",
                "SendView.Save_Text");
    }

    @Override
    protected SaveAction createSaveAction(SaveActionType type)
    {
        // Text, action name and mnemonic are likewise passed as keys; the type chooses between the
        // button and dialog variants.
        return new SaveAction(type, "SendView.Save_Text", "SendView.Save_Action", "SendView.Save_Action_Mnemonic");
    }

    protected void buildUI()
    {
        // Grid: row 0 holds send, view and save in columns 0 to 2, row 1 the status header, row 2
        // the progress placeholder.
        setLayout(new GridBagLayout());
        GridBagConstraints constr = new GridBagConstraints();

        mySendButton = createSendButton();
        myViewButton = createViewButton();
        mySaveButton = createSaveButton();

        /* action buttons */
        constr.anchor = GridBagConstraints.FIRST_LINE_START;
        constr.gridx = 0;
        constr.gridy = 0;
        constr.insets = new Insets(12, 18, 0, 0);
        constr.fill = GridBagConstraints.VERTICAL;
        // The same constraints object is reused for every component, so each later add only
        // changes what differs.
        add(mySendButton, constr);
        constr.gridx++;
        constr.insets = new Insets(12, 24, 0, 0);
        add(myViewButton, constr);
        constr.gridx++;
        // The 120-pixel right inset keeps free space to the right of the save button.
        constr.insets = new Insets(12, 12, 0, 120);
        add(mySaveButton, constr);

        /* status header */
        constr.gridy++;
        constr.gridx = 0;
        // REMAINDER is never reset, so the progress placeholder on the next row also spans the
        // full width.
        constr.gridwidth = GridBagConstraints.REMAINDER;
        constr.insets = new Insets(18, 20, 0, 12);
        PLabel statusLbl = new PLabel(myBundle.getString("SendView.Status_Header"));
        statusLbl.setLabelType(ClientProperties.LABEL_TITLE);
        add(statusLbl, constr);

        /* progress panel placeholder */
        myProgressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        constr.gridy++;
        // With fill NONE but weights of 1, the cell absorbs all spare space while the panel keeps
        // its preferred size at the top-left anchor set earlier.
        constr.fill = GridBagConstraints.NONE;
        constr.insets = new Insets(3, 12, 12, 12);
        constr.weightx = 1;
        constr.weighty = 1;
        add(myProgressPanel, constr);

        // This runs after every component has been added, so the pass covers the complete tree,
        // including the named buttons.
        LocalizerRegistry.lookup("swing").localizeObjectHierarchy(new SwingHierarchyIterator(this));
    }

    protected JButton createViewButton()
    {
        // The button gets only a name and an action; its name identifies it in the component tree.
        JButton viewButton = new JButton();
        viewButton.setName("SendView.View");
        viewButton.setAction(new ViewAction());
        return viewButton;
    }

    protected JButton createSendButton()
    {
        JButton sendButton = new JButton();
        sendButton.setName("SendView.Send");
        sendButton.setAction(new SendAction());
        return sendButton;
    }

    protected JButton createSaveButton()
    {
        JButton saveButton = new JButton();
        saveButton.setName("SendView.Save");
        // Uses the FOR_BUTTON variant, unlike showSaveParamsMessage, which uses FOR_DIALOG.
        saveButton.setAction(createSaveAction(SaveActionType.FOR_BUTTON));
        return saveButton;
    }

    @Override
    public void save()
    {
        ((SendPage) getController()).saveParamsRequested();
    }

    /**
     * The constraints argument is ignored; the placeholder holds exactly one child, replacing any
     * earlier view, and a view that is not a Component makes the cast throw ClassCastException.
     */
    public void add(View view, Object constr)
    {
        myProgressPanel.removeAll();
        myProgressPanel.add((Component) view);
    }

    // //////////////////////////////////////////////////////
    // Help classes
    // //////////////////////////////////////////////////////
    protected class ViewAction extends AbstractAction
    {
        /**
         * Viewing is left to the controller; the action only forwards the click.
         */
        public void actionPerformed(ActionEvent e)
        {
            ((SendPage) getController()).viewParams();
        }
    }

    protected class SendAction extends AbstractAction
    {
        /**
         * Sending is likewise left to the controller.
         */
        public void actionPerformed(ActionEvent e)
        {
            ((SendPage) getController()).sendParams();
        }
    }
}
