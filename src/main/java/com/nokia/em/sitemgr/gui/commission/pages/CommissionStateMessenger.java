package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.state.ConnectState;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Utility to display a message about possible problems of commission state changes.
 * 
 * <p>
 * To display the message call {@code showMessage()} with proper parameters.
 * </p>
 */
public final class CommissionStateMessenger {

    /**
     * Action selected by the user in the latest message.
     */
    private static String mySelectedAction = "";

    /**
     * Id of the message shown before sending real config data.
     */
    private static final int ID_BEFORE_SENDING_MESSAGE = 2123123123;

    /**
     * Id of the message shown after sending real config data.
     */
    private static final int ID_AFTER_SENDING_MESSAGE = 2123123124;

    /**
     * Action definition.
     */
    public static final String CONTINUE_ACTION = "continue";

    /**
     * Action definition.
     */
    public static final String SAVE_ACTION = "save";

    /**
     * Private constructor to make this an utility class.
     */
    private CommissionStateMessenger() {

    }

    /**
     * Method used to generate messages needed in case dummy or real data sending is needed.
     * 
     * @param beforeAction
     *            Message displayed before real data send if true. After real data send if false.
     * @param pageName
     *            Current commissioning page name in a human readable form.
     * 
     * @return Returns constant which identifies user action from values {@link #SAVE_ACTION} or {@link #CONTINUE_ACTION}.
     * 
     */
    public static String showMessage(boolean beforeAction, String pageName) {
        // Clear the user action data
        mySelectedAction = "";

        if (beforeAction) {
            showBeforeSendingMessage(pageName);
        } else {
            showAfterSendingMessage(pageName);
        }

        // This returns whatever an action stored while sendMessage ran. If no action ran by then,
        // the result is the empty string, which matches neither constant. One static field serves
        // all calls, and each call clears it first.
        return mySelectedAction;
    }

    /**
     * Private method to display the message before the real config data is sent.
     * 
     * @param pageName
     *            The commissioning page name the message is displayed.
     */
    private static void showBeforeSendingMessage(String pageName) {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionStateMessenger.class);
        String title = bundle.getString("CommissionStateManager.Before.Send_Title");
        String desc = bundle.getString("CommissionStateManager.Before.Send_HeadLine");
        String info = bundle.getString("CommissionStateManager.Before.Send_Message");

        // Insert page name to the message title
        title = MessageFormat.format(title, new Object[] { pageName });

        // The save choice is offered only before sending; the after-sending message has continue
        // alone.
        Action saveAction = new SaveAction(bundle.getString("CommissionStateManager.Before.Send_Save_Text"), (char) bundle
                .getMnemonic("CommissionStateManager.Before.Send_Save_Mnemonic"));
        Action continueAction = new ContinueAction(bundle.getString("CommissionStateManager.Send_Continue_Text"), (char) bundle
                .getMnemonic("CommissionStateManager.Send_Continue_Mnemonic"));
        // Continue is listed before save.
        PAppMessage message = new PAppMessage(title, desc, info, PAppMessage.MessageLevel.WARNING, new Action[] { continueAction, saveAction });
        message.addCloseDialogInStateChange(new ConnectState());
        // Fixed IDs keep the before and after messages distinct; they differ by one.
        message.setID(ID_BEFORE_SENDING_MESSAGE);
        sendMessage(message);
    }

    /**
     * Private method to display the message after the real config data is sent.
     * 
     * @param pageName
     *            The commissioning page name the message is displayed.
     */
    private static void showAfterSendingMessage(String pageName) {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionStateMessenger.class);
        String title = bundle.getString("CommissionStateManager.After.Send_Title");
        String desc = bundle.getString("CommissionStateManager.After.Send_HeadLine");
        String info = bundle.getString("CommissionStateManager.After.Send_Message");

        // Insert page name to the message title
        title = MessageFormat.format(title, new Object[] { pageName });

        Action continueAction = new ContinueAction(bundle.getString("CommissionStateManager.Send_Continue_Text"), (char) bundle
                .getMnemonic("CommissionStateManager.Send_Continue_Mnemonic"));
        PAppMessage message = new PAppMessage(title, desc, info, PAppMessage.MessageLevel.WARNING, new Action[] { continueAction });
        message.setID(ID_AFTER_SENDING_MESSAGE);
        message.addCloseDialogInStateChange(new ConnectState());
        sendMessage(message);
    }

    /**
     * Simple helper method to resolve notification service and send the message.
     * 
     * @param message
     *            The message object.
     */
    private static void sendMessage(PAppMessage message) {
        // The NotificationService must be registered in the runtime; the result is used without a
        // null check.
        NotificationService ns = PoseidonRuntime.getRuntime().getService(NotificationService.class);
        ns.sendMessage(message);
    }

    /**
     * Stores user selected action from the save dialog. Action is a constant which identifies further possible actions to be done.
     */
    protected static class SaveAction extends AbstractAction {

        /**
         * Constructor.
         * 
         * @param shortDescription
         *            The action name.
         * @param mnemomic
         *            The action mnemonic key.
         */
        public SaveAction(String shortDescription, char mnemomic) {
            // "Name" and "MnemonicKey" equal Action.NAME and Action.MNEMONIC_KEY.
            putValue("Name", shortDescription);
            // The mnemonic char is stored as an Integer key code.
            putValue("MnemonicKey", Integer.valueOf(mnemomic));
            // "Default" is not a standard Action key. It is FALSE here and TRUE on ContinueAction,
            // which marks continue rather than save as the default.
            putValue("Default", Boolean.FALSE);
        }

        /**
         * Called when user selects this action.
         * 
         * @param e
         *            The event.
         */
        public void actionPerformed(ActionEvent e) {
            // This sets the static field that showMessage returns.
            mySelectedAction = SAVE_ACTION;
        }
    }

    /**
     * Stores user selected action from the continue dialog. Action is a constant which identifies further possible actions to be done.
     */
    protected static class ContinueAction extends AbstractAction {

        /**
         * Constructor.
         * 
         * @param shortDescription
         *            The action name.
         * @param mnemomic
         *            The action mnemonic key.
         */
        public ContinueAction(String shortDescription, char mnemomic) {
            putValue("Name", shortDescription);
            putValue("MnemonicKey", Integer.valueOf(mnemomic));
            putValue("Default", Boolean.TRUE);
        }

        /**
         * Called when user selects this action.
         * 
         * @param e
         *            The event.
         */
        public void actionPerformed(ActionEvent e) {
            mySelectedAction = CONTINUE_ACTION;
        }
    }
}
