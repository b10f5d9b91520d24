package com.nokia.em.sitemgr.gui.userauthentication;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationMessageFactory;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationValidationResult;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.widgets.balloon.Balloon;
import com.nokia.widgets.balloon.BalloonListener;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Turns validation failures into balloons attached to a panel, and shows the modal send dialogs;
 * it tracks the balloons it has opened in myMessages.
 */
public class SitemgrUAMessageFactory extends UserAuthenticationMessageFactory {

	// messages
	protected List<Balloon> myMessages = new ArrayList<Balloon>();

	/**
	 * Action property key under which DoAction records whether its button was pressed.
	 */
	protected static final String SELECTION_VALUE = "selection_value";

	protected ResourceBundle myBundle;

	public SitemgrUAMessageFactory() {
		// The bundle is looked up for the runtime class, so a subclass looks up its own bundle.
		myBundle = I18n.getI18n().getBundle(this.getClass());
	}

	/**
	 * Show failure messages to user
	 * 
	 * @param parent
	 *            - parent panel where message will be located
	 * @param validity
	 *            - if this is a failed validation the type of failure is sent
	 *            with type
	 * @return
	 */
	public Balloon showMessage(JComponent parent, UserAuthenticationValidationResult validity) {
		// route messages depending on the type of validation failure
		if (validity instanceof SitemgrUAValidationResult) {
			// Only this subclass carries an error type; any other result gets no balloon and null
			// is returned.
			SitemgrUAValidationResult result = (SitemgrUAValidationResult) validity;

			switch (result.getType()) {
			case INCORRECT_USER_NAME:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Incorrect_UserName_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Incorrect_UserName_Text"));
			case INCORRECT_PASSWORD:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Incorrect_Password_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Incorrect_Password_Text"));
			case SAME_USERNAME_AND_PASSWORD:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Same_UserName_And_Password_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Same_UserName_And_Password_Text"));
			case PASSWORDS_MISMATCH:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Password_Mismatch_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Password_Mismatch_Text"));
			}
		}
		// Null means no balloon was opened.
		return null;
	}

	/**
	 * Show failure messages to user
	 * 
	 * @param parent
	 *            - parent panel where message will be located
	 * @param validity
	 *            - if this is a failed validation the type of failure is sent
	 *            with type
	 * @return
	 */
	public Balloon showMessage(JComponent parent, UserAuthenticationValidationResult validity, int passwordMinLen, int nonAlphaNumber) {
		// route messages depending on the type of validation failure
		if (validity instanceof SitemgrUAValidationResult) {
			// Same routing as the two-argument version, except the password text is built from the
			// caller's limits.
			SitemgrUAValidationResult result = (SitemgrUAValidationResult) validity;

			switch (result.getType()) {
			case INCORRECT_USER_NAME:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Incorrect_UserName_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Incorrect_UserName_Text"));
			case INCORRECT_PASSWORD:

				// This is ajusting message depending on number of special characters needed in password
				String message = getMessageForPasswordError(passwordMinLen, nonAlphaNumber);

				// This text is already formatted, unlike the bundle keys passed on the other
				// branches.
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Incorrect_Password_Headline"), message);
			case SAME_USERNAME_AND_PASSWORD:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Same_UserName_And_Password_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Same_UserName_And_Password_Text"));
			case PASSWORDS_MISMATCH:
				return this.showBalloon(parent, myBundle.getString("SitemgrMessageFactory.UA_Password_Mismatch_Headline"), myBundle
						.getString("SitemgrMessageFactory.UA_Password_Mismatch_Text"));
			}
		}
		return null;
	}

	/**
	 * This is ajusting message depending on number of special characters needed in password
	 * 
	 * @param passwordMinLen
	 * @param nonAlphaNumber
	 * @return
	 */
	private String getMessageForPasswordError(int passwordMinLen, int nonAlphaNumber) {
		// key for "UA_Incorrect_Password_Text"
		String messageKey = "SitemgrMessageFactory.UA_Incorrect_Password_Text";
		// The generic text stays in place when nonAlphaNumber is negative, since no branch below
		// matches it.
		String message = myBundle.getString(messageKey);
		// correct english
		if (nonAlphaNumber == 0) {
			// With zero required characters, only the minimum length is filled in.
			messageKey = "SitemgrMessageFactory.UA_Incorrect_Password_0Non-alphanumeric_Text";
			message = MessageFormat.format(myBundle.getString(messageKey), passwordMinLen);
		} else if (nonAlphaNumber == 1) {
			messageKey = "SitemgrMessageFactory.UA_Incorrect_Password_1Non-alphanumeric_Text";
			// For example, minimum 10 and 1 character formats {0}=10, {1}=1 with the singular
			// text.
			message = MessageFormat.format(myBundle.getString(messageKey), passwordMinLen, nonAlphaNumber);
		} else // plural
		if (nonAlphaNumber > 1) {
			// For example, minimum 12 and 3 characters formats {0}=12, {1}=3 with the plural text.
			messageKey = "SitemgrMessageFactory.UA_Incorrect_Password_NNon-alphanumeric_Text";
			message = MessageFormat.format(myBundle.getString(messageKey), passwordMinLen, nonAlphaNumber);
		}
		return message;
	}

	/**
	 * Closes every tracked balloon, then empties the list so the visible count drops to zero.
	 */
	public void closeAllMessages() {
		for (Balloon widget : myMessages)
			widget.close();
		myMessages.clear();
	}

	/**
	 * Counts balloons not yet closed by the user or by closeAllMessages.
	 */
	public int getNumberofVisibleMessages() {
		return myMessages.size();
	}

	/**
	 * User cannot send parameters at this moment
	 * 
	 * @param parent
	 * @param statusType
	 */
	public void cannotSendParams(JComponent parent, Object statusType) {
		// Any other status, including null, shows no dialog.
		if (SitemgrUAMsgKeys.SNAPSHOT_MODE.equals(statusType)) {

			// Close
			Action[] action = { PStaticDialogs.getEmptyAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Close_text"), '0') };

			PStaticDialogs.showInformationDialog(parent, // owner
					myBundle.getString("SitemgrMessageFactory.UA"), // title
					myBundle.getString("SitemgrMessageFactory.UA.Cannot.Send_Snapshot_Headline"), // Header
					myBundle.getString("SitemgrMessageFactory.UA.Cannot.Send_Snapshot_Message"), // description
					// icon
					null, action);
		} else if (SitemgrUAMsgKeys.READONLY.equals(statusType)) {
			// single "Close" button with mnemonic '0'
			Action[] action = { PStaticDialogs.getEmptyAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Close_text"), '0') };

			PStaticDialogs.showInformationDialog(parent, // owner
					myBundle.getString("SitemgrMessageFactory.UA"), // title
					myBundle.getString("SitemgrMessageFactory.UA.Cannot.Send_ReadOnly_Headline"), // Header
					myBundle.getString("SitemgrMessageFactory.UA.Cannot.Send_ReadOnly_Message"), // description
					// icon
					null, action);
		}
	}

	/**
	 * Shows a modal timeout dialog with "Continue" as default button and
	 * "Close"
	 * 
	 * @param parent
	 *            - owner dialog
	 * @return true if "Close" was selected
	 */
	public boolean sendingTimeout(JComponent parent) {
		// Create actions
		Action cont = PStaticDialogs.getEmptyAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Continue_text"), (char) myBundle.getMnemonic("SitemgrMessageFactory.UA.Action_Continue_mnemonic"));
		// Marks Continue as the default button; it is an empty action, so choosing it records
		// nothing.
		cont.putValue(Action.DEFAULT, true);

		// Only this action records a selection; the return value depends on it.
		DoAction close = new DoAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Close_text"), '0');
		Action[] actions = { cont, close };

		// show dialog
		PStaticDialogs.showErrorDialog(parent, myBundle.getString("SitemgrMessageFactory.UA"), myBundle.getString("SitemgrMessageFactory.UA.Timeout_Headline"),
				myBundle.getString("SitemgrMessageFactory.UA.Timeout_Message"), null, actions);

		// Read right after the dialog call, which assumes the call returns only once a button is
		// chosen. If Close was not pressed, the flag keeps the false set in the DoAction
		// constructor, so the unboxing never meets null.
		return (Boolean) close.getValue(SELECTION_VALUE);
	}

	/**
	 * Ask confirmation from User in case that trying UA sending stop
	 * 
	 * @param parent
	 *            - who will be owner of dialog
	 * @return true if user wants to disconnect from node
	 */
	public boolean confirmCloseSending(JComponent parent) {
		// Continue button
		Action cont = PStaticDialogs.getEmptyAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Continue_text"),
		// set mnemonic
				(char) myBundle.getMnemonic("SitemgrMessageFactory.UA.Action_Continue_mnemonic"));

		// Disconnect button
		DoAction disconnectAction = new DoAction(myBundle.getString("SitemgrMessageFactory.UA.Action_Disconnect_text"),
		// set mnemonic
				(char) myBundle.getMnemonic("SitemgrMessageFactory.UA.Action_Disconnect_mnemonic"));

		// Continue comes first and Disconnect second in the button list.
		Action[] actions = { cont, disconnectAction };

		// show question dialog
		PStaticDialogs.showQuestionMessage(parent, // owner
				myBundle.getString("SitemgrMessageFactory.UA"), // title
				myBundle.getString("SitemgrMessageFactory.UA.Action.Ongoing_Headline"), myBundle.getString("SitemgrMessageFactory.UA.Action.Ongoing_Text"), null, actions);

		// disconnect if 'Disconnect' is selected
		if ((Boolean) disconnectAction.getValue(SELECTION_VALUE)) {
			// The disconnect is requested here, before true is returned, so callers need not
			// disconnect again.
			disconnect();
			return true;
		}

		return false;
	}

	/**
	 * Attach balloon to parent panel
	 * 
	 * @param parent
	 * @param header
	 * @param text
	 * @return
	 */
	protected Balloon showBalloon(JComponent parent, String header, String text) {
		// Balloons are registered before showing, so they count as visible at once.
		final Balloon balloon = new Balloon(parent, SwingUtilities.getWindowAncestor(parent), text, header, 0);
		// register listener
		balloon.addBalloonWidgetListener(new BalloonListener() {

			public void userClosedBalloon() {
				// Removing on user close keeps the visible count accurate.
				myMessages.remove(balloon);
			}
		});
		myMessages.add(balloon);
		balloon.showBalloon();
		return balloon;
	}

	/**
	 * Asks the state manager to move to DisconnectState, with this factory as the event source.
	 */
	protected void disconnect() {
		// Go to disconnected state
		PStateManager pStateService = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		PState state = new DisconnectState();
		PStateEvent stateEvent = new PStateEvent(SitemgrUAMessageFactory.this, state);
		pStateService.requestStateChange(stateEvent);
	}

	/**
	 * Inner class for mange button presses
	 * 
	 */
	protected static class DoAction extends AbstractAction {

		/**
		 * Constructor
		 * 
		 * @param desc
		 *            - Description
		 * @param mnemonic
		 *            - mnemonic key
		 */
		public DoAction(String desc, char mnemonic) {
			// Swing expects the mnemonic as an Integer, hence the cast from char.
			this.putValue(Action.MNEMONIC_KEY, (int) mnemonic);
			this.putValue(Action.NAME, desc);
			// Starts false, so a dialog closed without pressing this button reads as not selected.
			// Each dialog creates a fresh instance, so the flag needs no reset.
			this.putValue(SELECTION_VALUE, false);
		}

		public void actionPerformed(ActionEvent e) {
			// Records that this button was the one pressed.
			this.putValue(SELECTION_VALUE, true);
		}
	}
}
