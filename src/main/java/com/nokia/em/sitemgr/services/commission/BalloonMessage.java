package com.nokia.em.sitemgr.services.commission;

/**
 * Balloon message for status messages.
 * 
 * 
 */
public class BalloonMessage extends StatusMessage {

	/**
	 * Cretor.
	 * 
	 * @param theType
	 *            type for message
	 * @param theShortMessage
	 *            short message added to event
	 * @param theDetailedMessage
	 *            longer message that is presented by tooltip
	 */
	public BalloonMessage(int theType, String theShortMessage, String theDetailedMessage) {
		// Balloon messages are always shown right away; callers choose only the type and the two
		// texts.
		super(MESSAGE_SHOWN.RIGHT_AWAY, theType, theShortMessage, theDetailedMessage);
	}

}
