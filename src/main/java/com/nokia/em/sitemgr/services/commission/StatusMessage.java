package com.nokia.em.sitemgr.services.commission;

/**
 * Status message describing site element SCF status. The message type can be of
 * two different kinds. 1) it can describe a verification error taking place
 * always when SCF files are discovered. 2) It also describes scf parameters
 * sending error which should be shown on exit of elements page. Both messages
 * have similar structure and main distinction lays in when the message is
 * displayed.
 * 
 * 
 */
public abstract class StatusMessage {

    /**
     * Indicate when to display the error.
     */
    public static enum MESSAGE_SHOWN {
        /**
         * RIGHT_AWAY fits verification errors found during discovery. ON_PAGE_EXIT fits sending
         * errors shown when leaving the elements page.
         */
        RIGHT_AWAY, ON_PAGE_EXIT;
    };

    /**
     * When message is shown during browsing elements page
     */
    protected MESSAGE_SHOWN myWhen;

    /**
     * Message error type
     */
    protected int myType;

    /**
     * Body of the message being shown to the user.
     */
    protected String myMessage;

    /**
     * Header of the message being shown to the user.
     */
    protected String myHeader;

    /**
     * Message containing a status information for a site element
     * 
     * @param when
     *            indicates when the message should be shown
     * @param type
     *            message type
     * @param header
     *            message header to show
     * @param message
     *            message body to show
     */
    public StatusMessage(MESSAGE_SHOWN when, int type, String header, String message) {
        // Nothing is validated: type can be any int, and when, header and message may be null.
        myWhen = when;
        myType = type;
        myHeader = header;
        myMessage = message;
    }

    /**
     * Returns when the error should be displayed.
     * 
     * @return MESSAGE_SHOWN
     */
    public MESSAGE_SHOWN getWhen() {
        return myWhen;
    }

    /**
     * Sets when the error should be displayed.
     * 
     * @param when
     */
    public void setWhen(MESSAGE_SHOWN when) {
        // The display moment can be changed after construction, for example to defer a message to
        // page exit.
        myWhen = when;
    }

    /**
     * Returns the message type
     * 
     * @return int
     */
    public int getType() {
        return myType;
    }

    /**
     * Sets the message type
     * 
     * @param type
     *            type
     */
    public void setType(int type) {
        myType = type;
    }

    /**
     * Gets the message body
     * 
     * @return Message body
     */
    public String getMessage() {
        return myMessage;
    }

    /**
     * Sets the message body
     * 
     * @param message
     */
    public void setMessage(String message) {
        myMessage = message;
    }

    /**
     * Returns the message header
     * 
     * @return message header
     */
    public String getHeader() {
        return myHeader;
    }

    /**
     * Sets the message header
     * 
     * @param header
     */
    public void setHeader(String header) {
        myHeader = header;
    }
}
