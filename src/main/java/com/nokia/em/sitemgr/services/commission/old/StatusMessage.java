package com.nokia.em.sitemgr.services.commission.old;

/**
 * SCF status message.
 */
public abstract class StatusMessage {

	/**
	 * Enum for message showing point.
	 */
	public enum MESSAGE_SHOWN {
		RIGHT_AWAY, ON_PAGE_EXIT
	}

	/**
	 * When the message is meant to be shown.
	 */
	protected MESSAGE_SHOWN myWhen;

	/** Message type. */
	protected int myType;

	/**
	 * The bulk message text.
	 */
	protected String myMessage;

	/**
	 * The header that is shown in the notification.
	 */
	protected String myHeader;

	/**
	 * A constructor
	 * 
	 * @param when
	 *        Enum that describes when the message shall be shown.
	 * @param type
	 *        The message type (info/error/warning) in int format.
	 * @param header
	 *        Header when message is shown in a dialog.
	 * @param message
	 *        The body of the message.
	 */
	public StatusMessage(MESSAGE_SHOWN when, int type, String header, String message) {
		// All four values are stored without checks. The header and message may be null, and the
		// type is not limited to a range here.
		myWhen = when;
		myType = type;
		myHeader = header;
		myMessage = message;
	}

	/**
	 * Get the message showing point.
	 * @return MESSAGE_SHOWN Showing point of the message as enum.
	 */
	public MESSAGE_SHOWN getWhen() {
		return myWhen;
	}

	/**
	 * Set the point of showing of the message.
	 * @param show
	 *        Show enumeration.
	 */
	public void setWhen(MESSAGE_SHOWN show) {
		myWhen = show;
	}

	/**
	 * Get type of message.
	 * @return int Returns type of message.
	 */
	public int getType() {
		// A plain int whose meaning as info, error or warning is left to whoever shows the
		// message.
		return myType;
	}

	/**
	 * Set type of the message
	 * @param type
	 *        int value of message type.
	 */
	public void setType(int type) {
		myType = type;
	}

	/**
	 * Get the message text.
	 * @return String The message text.
	 */
	public String getMessage() {
		return myMessage;
	}

	/**
	 * Set the message text.
	 * @param message The message text.
	 */
	public void setMessage(String message) {
		myMessage = message;
	}

	/**
	 * Get the header for the message.
	 * @return String Header text.
	 */
	public String getHeader() {
		return myHeader;
	}

	/**
	 * Set the header for the message.
	 * @param header String Header text.
	 */
	public void setHeader(String header) {
		myHeader = header;
	}
}
