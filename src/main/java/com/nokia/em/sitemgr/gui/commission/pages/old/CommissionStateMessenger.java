package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 *
 * Delivers messages according to actions performed by the Em Client in commissioning,
 * like sending commission file to mediator.
 */
public class CommissionStateMessenger
{
    /**
     * Identifier of the "Continue" action
     */
    public static final String CONTINUE_ACTION = "continue";

    /**
     * Identifier of the "Save" action
     */
    public static final String SAVE_ACTION = "save";

    /**
     * The last selected action
     */
    private static String mySelectedAction = "";


    /**
     * Shows a PAppMessage based on input parameters.
     * @param theBeforeSending If value is true then show a message before sending file
     * @param theTitleArg Argument for localized title
     * @return The action selected in this message, to be used as action parameter for either continue or save
     */
    public static String showMessage(boolean theBeforeSending, String theTitleArg)
    {
        // The returned value is the choice a Continue or Save button of this message recorded
        // while the notification service showed it, or "" if neither was pressed.
        mySelectedAction = "";
        if (theBeforeSending) {
            showBeforeSendingMessage(theTitleArg);
            return mySelectedAction;
        }

        showAfterSendingMessage(theTitleArg);
        return mySelectedAction;
    }

    
    /**
     * Shows a message of the tree state before trying to send a file
     * @param theTitleArg Argument for localized title
     */
    private static void showBeforeSendingMessage(String theTitleArg)
    {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionStateMessenger.class);
        // The title argument fills {0} of the localized title.
        String title = MessageFormat.format(bundle.getString("CommissionStateManager.Before.Send_Title"), theTitleArg);
        String headline = bundle.getString("CommissionStateManager.Before.Send_HeadLine");
        String msgText = bundle.getString("CommissionStateManager.Before.Send_Message");
        SaveAction saveAction =
            new SaveAction(bundle.getString("CommissionStateManager.Before.Send_Save_Text"),
                           (char) (bundle.getMnemonic("CommissionStateManager.Before.Send_Save_Mnemonic")));
        ContinueAction continueAction =
            new ContinueAction(bundle.getString("CommissionStateManager.Send_Continue_Text"),
                           (char) (bundle.getMnemonic("CommissionStateManager.Send_Continue_Mnemonic")));
    
        // Continue is listed before Save. Either button only records its choice in
        // mySelectedAction.
        PAppMessage msg = new PAppMessage(title, headline, msgText, PAppMessage.MessageLevel.QUESTION, new Action[] {continueAction, saveAction});
        sendMessage(msg);
    }
    
    
    /**
     * Shows a message of the tree state after having tried to send a file
     * @param theTitleArg Argument for localized title
     */
    private static void showAfterSendingMessage(String theTitleArg)
    {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionStateMessenger.class);
        String title = MessageFormat.format(bundle.getString("CommissionStateManager.After.Send_Title"), theTitleArg);
        String headline = bundle.getString("CommissionStateManager.After.Send_HeadLine");
        String msgText = bundle.getString("CommissionStateManager.After.Send_Message");
        ContinueAction continueAction =
            new ContinueAction(bundle.getString("CommissionStateManager.Send_Continue_Text"),
                           (char) (bundle.getMnemonic("CommissionStateManager.Send_Continue_Mnemonic")));
    
        // Error level with Continue as the only action, so only CONTINUE_ACTION can be recorded
        // from this message.
        PAppMessage msg = new PAppMessage(title, headline, msgText, PAppMessage.MessageLevel.ERROR, new Action[] {continueAction});
        sendMessage(msg);
    }

    
    /**
     * Delivers the <code>PAppMessage</code> to the GUI using the NotificationService
     * @param theMessage <code>PAppMessage</code> to be sent
     */
    private static void sendMessage(PAppMessage theMessage)
    {
        // Requires a NotificationService registered in the runtime; the cast fails on any other
        // service type.
        NotificationService service = (NotificationService) PoseidonRuntime.getRuntime().getService( NotificationService.class);
        service.sendMessage( theMessage);
    }

    
    /**
     * Class for handling "Continue" actions
     */
    protected static class ContinueAction extends AbstractAction
    {
        /**
         * Default constructor
         */
        public ContinueAction( String theTitle, char theMnemonic)
        {
            super();
            putValue( Action.NAME, theTitle);            
            // The mnemonic char is widened to its int value: 'S' becomes 83, which equals
            // KeyEvent.VK_S for an uppercase letter.
            putValue( Action.MNEMONIC_KEY, new Integer( theMnemonic));
        }

        
        /**
         * Action to be performed is Button is pressed in message area
         */
        public void actionPerformed( ActionEvent e)
        {
            // Records the choice that showMessage returns for the message showing this action.
            mySelectedAction = CONTINUE_ACTION;
        }
    }
    

    /**
     * Class for handling "Save to File" actions
     */
    protected static class SaveAction extends AbstractAction
    {
        /**
         * Default constructor
         */
        public SaveAction( String theTitle, char theMnemonic)
        {
            super();
            putValue( Action.NAME, theTitle);
            putValue( Action.MNEMONIC_KEY, new Integer( theMnemonic));
        }

        
        /**
         * Action to be performed is Button is pressed in message area
         */
        public void actionPerformed( ActionEvent e)
        {
            mySelectedAction = SAVE_ACTION;
        }
    }
}
