package com.nokia.em.sitemgr.gui.common;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.gui.common.actions.DisconnectAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Implementation of methods to show confirmation messages to
 * either stop the operation and exit SEM or to continue the
 * operation. This class can be used when JFrame or JDialog
 * is about to be closed and there is operation is ongoing
 * in the GUI.
 * 
 */
public class CloseConfirmationMessageImpl implements CloseConfirmationMessage
{

    /**
     * The bundle is looked up by the runtime class, so every key used below must be defined in
     * that class's bundle.
     */
    private ResourceBundle myResourceBundle = I18n.getI18n().getBundle( getClass() );

    // High-level action, that operation is performed for the
    // selected component, enables getting back to declineAction
    // for example. This is needed in a situation to dispose
    // old dialog (eg PropertiesControllerDialog) even if new
    // confirm message dialog is shown
    private Action myCancelAction;

    // Setting, that current operation has been completed
    private boolean myOperationCompleted;

    // Component, that is causing the operation is ongoing
    // This is set when showConfirmationMessage is called
    // and reseted to null when close operation has been made
    private Component myParentComponent;


    /**
     * Shows confirmation dialog before connection termination
     * to serial port (stop SEM properly and confirms if operation
     * should be continued or SEM stopped)
     * @param parentComponent parent of this dialog
     * @param dialogName dialog/frame/panel/ways file/position name to be displayed in dialog message
     * @param operation operation type to be displayed in dialog message
     * @return true if operation can be continued, false if SEM should be stopped
     */
    public boolean stopAndExitRequested ( java.awt.Component parentComponent, String dialogName, 
                                          String operation )
    {
        // Cleared before each dialog so that a completion flag left from an earlier dialog does
        // not make this dialog's continue action fire its property change.
        myOperationCompleted = false;
        // This holds the selection: true => continue; false => disconnect
        final SelectionHolder selection = new SelectionHolder();
        // Starts as "continue", so if the dialog returns without either action running, the caller
        // is told to continue.
        selection.setSelection( true );

        // Capitalises the first letter, e.g. "simulation" becomes "Simulation". The operation must
        // not be null or empty; an empty string makes substring(0, 1) throw.
        String OperationUpperCase = operation.substring( 0, 1 ).toUpperCase() +
            operation.substring( 1, operation.length() );
        // The headline gets the operation as written; the description gets the capitalised form as
        // {0} and the original as {1}.
        String headline = MessageFormat.format( myResourceBundle.
            getString( "ExitContinueMsgHeadline_Text" ), new Object[]{operation} );
        String message = MessageFormat.format( myResourceBundle.
            getString( "ExitContinueMsgDescription_Text" ),
                                               new Object[]{OperationUpperCase, operation} );

        // Initialise actions
        Action continueAction = new AbstractAction( myResourceBundle
                                                    .getString( "ContinueAction_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                selection.setSelection( true );
                if ( myOperationCompleted )
                {
                    // Only reached when operationFinished ran this action, because it sets
                    // myOperationCompleted first. Property-change listeners on this action are
                    // then notified. A user click while the operation is still running notifies
                    // nobody.
                    firePropertyChange( "actionPerformed", "operationOngoing", "operationCompleted" );
                }
            }
        };
        continueAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "ContinueAction_Mnemonic" ) );

        // Set as default button
        continueAction.putValue( Action.DEFAULT, true );

        // Exit requests the disconnect state change before the selection becomes false, so the
        // disconnect is already requested when the caller sees the result.
        Action exitAction = new AbstractAction( myResourceBundle.
            getString( "ExitAction_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                DisconnectAction action = new DisconnectAction();
                // DisconnectAction does not read its event argument, so null is accepted here.
                action.actionExecuted( null );
                selection.setSelection( false );
            }
        };
        exitAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "ExitAction_Mnemonic" ) );

        Action[] actions = { continueAction, exitAction };

        // Remember continueAction as cancel action
        // if CloseConfirmationMessage is disturbed
        // by other confirmation message dialog, it
        // clears also dialog that caused the original
        // ongoing operation, this causes problems so
        // activating continueAction solves the situation
        myCancelAction = continueAction;

        // myCancelAction is set only for the duration of this call, so operationFinished can
        // trigger continue only while this dialog is being shown.
        showConfirmationMessage( parentComponent, dialogName, headline, message, actions );

        // Remove cancel action, when answer is received
        myCancelAction = null;

        // true means continue. It is also the result when operationFinished triggered the continue
        // action.
        return selection.getSelection();
    }


    /**
     * Shows a confirmation dialog before connection termination
     * to serial port with disconnect option instead of exit
     * Exit option is used when SEM is stopped, disconnect
     * is used when connection is disconnected and 
     * SiteEquipmentManager can be closed.
     * @param parentComponent parent of this dialog. 
     * 	      <code> Simulator tab</code> in the given case
     * @param dialogName dialog/frame/panel/ways file/position name to be displayed in dialog message.
     *        <code>Simulator start</code> in the given case 
     * @param operation operation type to be displayed in dialog message.
     *         <code>simulation</code> in the given case 
     * @return true if operation can be continued, false if SEM should be stopped
     */
    public boolean stopAndDisconnectRequested ( java.awt.Component parentComponent, String dialogName,
                                                String operation )
    {
        // Same flow as stopAndExitRequested; only the resource keys and the disconnect label
        // differ.
        myOperationCompleted = false;
        // This holds the selection: true => continue; false => disconnect
        final SelectionHolder selection = new SelectionHolder();
        selection.setSelection( true );

        // The operation must not be null or empty, e.g. "simulation" becomes "Simulation".
        String OperationUpperCase = operation.substring( 0, 1 ).toUpperCase() +
            operation.substring( 1, operation.length() );
        String headline = MessageFormat.format( myResourceBundle.
            getString( "DisconnectContinueMsgHeadline_Text" ), new Object[]{operation} );
        String message = MessageFormat.format( myResourceBundle.
            getString( "DisconnectContinueMsgDescription_Text" ),
                                               new Object[]{OperationUpperCase, operation} );

        // Initialise actions
        Action continueAction = new AbstractAction( myResourceBundle.
            getString( "ContinueAction_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                selection.setSelection( true );
                if ( myOperationCompleted )
                {
                    firePropertyChange( "actionPerformed", "operationOngoing", "operationCompleted" );
                }
            }
        };
        continueAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "ContinueAction_Mnemonic" ) );

        // Set as default button
        continueAction.putValue( Action.DEFAULT, true );

        Action disconnectAction = new AbstractAction( myResourceBundle.
            getString( "DisconnectAction_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                // Requests the same disconnect state change as the exit variant, then records
                // false.
                DisconnectAction action = new DisconnectAction();
                action.actionExecuted( null );
                selection.setSelection( false );
            }
        };
        disconnectAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "DisconnectAction_Mnemonic" ) );

        Action[] actions = { continueAction, disconnectAction };

        // Remember continueAction as cancel action
        // if CloseConfirmationMessage is disturbed
        // by other confirmation message dialog, it
        // clears also dialog that caused the original
        // ongoing operation, this causes problems so
        // activating continueAction solves the situation
        myCancelAction = continueAction;

        showConfirmationMessage( parentComponent, dialogName, headline, message, actions );

        // Remove cancel action, when answer is received
        myCancelAction = null;

        return selection.getSelection();
    }


    /**
     * Shows confirmation dialog before DropDown window is closed
     * (confirms if operation should be continued or closed)
     * @param parentComponent parent of this dialog
     * @param dialogName dialog/frame/panel/ways file/position name to be displayed in dialog message
     * @param operation operation type to be displayed in dialog message
     * @param operationName name of operation to be displayed in dialog message
     * @return true if operation can be continued, false if window should be closed
     */
    public boolean closeAndContinueRequested ( java.awt.Component parentComponent, String dialogName,
                                               String operation, String operationName )
    {
        // The operation name must not be null or empty. The capitalised name fills {0} and
        // dialogName fills {1} of the prebuilt message, which replaces the default text.
        String operationNameUpperCase = operationName.substring( 0, 1 ).toUpperCase() +
            operationName.substring( 1, operationName.length() );
        String message = MessageFormat.format( myResourceBundle.
            getString( "ContinueAndCloseMsgDescription_Text" ), new Object[]{operationNameUpperCase,
                                                                              dialogName} );

        // Call the original method, also method used for
        // error prevention
        return closeAndContinueRequested( parentComponent, dialogName, operation, operation,
                                          message );
    }


    /**
     * Shows confirmation dialog before DropDown window is closed
     * (confirms if operation should be continued or closed)
     * @param parentComponent parent of this dialog
     * @param dialogName dialog/frame/panel/ways file/position name to be displayed in dialog message
     * @param operation operation type to be displayed in dialog message
     * @return true if operation can be continued, false if window should be closed
     */
    public boolean closeAndContinueRequested ( java.awt.Component parentComponent, String dialogName,
                                               String operation )
    {
        // Uses closeAndContinueRequested method with operationName
        // parameter (this method is used just to prevent errors)
        return closeAndContinueRequested( parentComponent, dialogName, operation, operation );
    }


    /**
     * Shows confirmation dialog before DropDown window is closed
     * (confirms if operation should be continued or closed). This
     * message can be overriden by giving message parameter to be
     * used in message. Parameters operationName and message are
     * needed because of RuntimeException error from MessageFormat
     * if message parameters are used to bypass already set message.
     * @param parentComponent parent of this dialog
     * @param dialogName dialog/frame/panel/ways file/position name to be displayed in dialog message
     * @param operation operation type to be displayed in dialog message
     * @param operationName name of operation to be displayed in dialog message
     * @param message text that should be displayed in message dialog
     * @return true if operation can be continued, false if window should be closed
     */
    public boolean closeAndContinueRequested ( java.awt.Component parentComponent, String dialogName,
                                               String operation, String operationName, String message )
    {
        // The holder is not initialised, so the selection starts false. If no action runs, the
        // result is "close", which is the opposite of the stop methods.
        myOperationCompleted = false;

        // This holds the selection: true => continue;
        final SelectionHolder selection = new SelectionHolder();
        String headline = MessageFormat.format( myResourceBundle.
            getString( "ContinueAndCloseMsgHeadline_Text" ), new Object[]{operation} );
        // Initialise actions
        Action continueAction = new AbstractAction( myResourceBundle.
            getString( "ContinueAndCloseAction_Text" ) ) {
            // Continue only records true. Unlike cancel, it never fires the completion property
            // change.
            public void actionPerformed ( ActionEvent theEvent )
            {
                selection.setSelection( true );
            }
        };
        continueAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "ContinueAndCloseAction_Mnemonic" ) );

        Action cancelAction = new AbstractAction( myResourceBundle.
            getString( "CancelButton_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                // operationFinished triggers this action, so an operation that finishes while the
                // dialog is shown yields false.
                selection.setSelection( false );
                if ( myOperationCompleted )
                {
                    firePropertyChange( "actionPerformed", "operationOngoing", "operationCompleted" );
                }
            }
        };

        // Cancel is default 
        cancelAction.putValue( Action.DEFAULT, true );

        // Continue is listed first even though cancel is the default action.
        Action[] actions = { continueAction, cancelAction };

        // Remember cancelAction as cancel action, if
        // CloseConfirmationMessage is disturbed by
        // other confirmation message dialog, it
        // clears also dialog that caused the original
        // ongoing operation, this causes problems so
        // activating cancelAction solves the situation
        myCancelAction = cancelAction;

        showConfirmationMessage( parentComponent, dialogName, headline, message, actions );

        // Remove cancel action, when answer is received
        myCancelAction = null;

        // true means continue, false means close. A finished operation gives false.
        return selection.getSelection();
    }


    /**
     * Shows confirmation dialog before Export dialog is closed
     * (confirms if operation should be continued or stopped)
     * @param parentComponent parent of this dialog
     * @param dialogName dialog name
     * @param operation operation to be displayed in dialog message
     * @param operationName name of operation to be displayed in dialog message
     * @return true if operation can be continued, false if editor dialog should be closed
     */
    public boolean closeAndStopRequested ( java.awt.Component parentComponent, String dialogName,
                                           String operation, String operationName )
    {
        // Same flow as the five-argument closeAndContinueRequested, but the message is built here
        // from the StopAndClose keys.
        myOperationCompleted = false;

        // This holds the selection: true => continue;
        final SelectionHolder selection = new SelectionHolder();
        String headline = MessageFormat.format( myResourceBundle.
            getString( "StopAndCloseMsgHeadline_Text" ), new Object[]{operation} );
        // dialogName fills {0} and operationName fills {1}; the order is reversed compared with
        // the ContinueAndClose message.
        String message = MessageFormat.format( myResourceBundle.
            getString( "StopAndCloseMsgDescription_Text" ),
                                               new Object[]{dialogName, operationName} );
        // Initialise actions
        Action continueAction = new AbstractAction( myResourceBundle.
            getString( "StopAndCloseAction_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                // The StopAndClose-labelled action is the one that returns true.
                selection.setSelection( true );
            }
        };
        continueAction.putValue( Action.MNEMONIC_KEY, myResourceBundle.
            getMnemonic( "StopAndCloseAction_Mnemonic" ) );

        Action cancelAction = new AbstractAction( myResourceBundle.
            getString( "CancelButton_Text" ) ) {
            public void actionPerformed ( ActionEvent theEvent )
            {
                // Like closeAndContinueRequested, cancel is what operationFinished triggers, so
                // completion yields false.
                selection.setSelection( false );
                if ( myOperationCompleted )
                {
                    firePropertyChange( "actionPerformed", "operationOngoing", "operationCompleted" );
                }
            }
        };

        // Cancel is default
        cancelAction.putValue( Action.DEFAULT, true );

        Action[] actions = { continueAction, cancelAction };

        // Remember cancelAction as cancel action, if
        // CloseConfirmationMessage is disturbed by
        // other confirmation message dialog, it
        // clears also dialog that caused the original
        // ongoing operation, this causes problems so
        // activating cancelAction solves the situation
        myCancelAction = cancelAction;

        showConfirmationMessage( parentComponent, dialogName, headline, message, actions );

        // Remove cancel action, when answer is received
        myCancelAction = null;

        return selection.getSelection();
    }


    /**
     * Shows confirmation dialog before Export dialog is closed
     * (confirms if operation should be continued or stopped)
     * @param parentComponent parent of this dialog
     * @param dialogName dialog name to be displayed in operation name text
     * @param operation operation to be displayed in dialog message
     * @return true if operation can be continued, false if editor dialog should be closed
     */
    public boolean closeAndStopRequested ( java.awt.Component parentComponent, String dialogName,
                                           String operation )
    {
        // Calls closeAndStopRequested with operationName which is
        // same as operation (only used to prevent errors)
        return closeAndStopRequested( parentComponent, dialogName, operation, operation );
    }


    /**
     * Using this method to release dialog
     * spesifies that current operation is
     * completed an dialog can be closed
     * normally
     */
    public void operationFinished ( java.awt.Component parentComponent )
    {
        // Not same, must come from other operation than
        // the parallel one is
        if ( parentComponent != myParentComponent )
        {
            // Compared by identity. Only the component passed to the latest dialog can finish it;
            // any other component is ignored.
            return;
        }

        // Must be set before the cancel action runs, because that action fires its property change
        // only when this flag is true.
        myOperationCompleted = true;
        // Cleared so a repeated call with the same component returns early instead of completing
        // twice.
        myParentComponent = null;

        // Null when no dialog call is in progress. The completion is then only recorded, and the
        // next dialog call clears it again.
        if ( myCancelAction != null )
        {
            // Event OngoingOperationFinished makes incoming 
            // operation as finished and activates cancel action
            myCancelAction.actionPerformed( new ActionEvent( this, 999,
                                                             "ongoingOperationFinished" ) );
        }
    }


    /**
     * Shows confirmation dialog with given parameters.
     * This also remembers the parent component that
     * activates the confirmation dialog (to unreserve
     * component after the operation is finished),
     * replacing any parent remembered before.
     */
    private void showConfirmationMessage ( java.awt.Component parent, String dialogName,
                                           String headline, String message, Action[] actions )
    {
        // Always remembers the parent of this call, replacing any
        // earlier one, to avoid problems with other dialogs
        // to be disabled with a big cross if other dialog's
        // can not be disabled
        myParentComponent = parent;

        // The parent was stored just before, replacing any earlier one, so operationFinished
        // matches only the latest caller. Every dialog kind takes its title from the
        // DisconnectContinue key, with dialogName as {0}.
        String title = MessageFormat.format( myResourceBundle.
            getString( "DisconnectContinueMsgTitle_Text" ), new Object[]{dialogName} );

        // Shows confirmation dialog, currently no icon is used
        PStaticDialogs.showQuestionMessage( parent, title, headline, message, null, actions );
    }


    /**
     * Holds selection made in in confirmation dialog
     * 
     */
    private class SelectionHolder
    {
        // Selection made by user in confirmation dialog
        private boolean mySelection;


        /**
         * Written from the action callbacks and read by the creating method once the dialog call
         * returns.
         */
        public void setSelection ( boolean theSelection )
        {
            mySelection = theSelection;
        }


        public boolean getSelection ()
        {
            return mySelection;
        }

    } // End of class SelectionHolder

} // End of class CloseConfirmationMessageImpl
