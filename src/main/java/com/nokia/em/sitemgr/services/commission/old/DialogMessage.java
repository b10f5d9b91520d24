package com.nokia.em.sitemgr.services.commission.old;

/**
 * Message for dialog. With an option to specify the button texts.
 *
 * 
 */
public class DialogMessage extends StatusMessage {

    /**
     * Holds the varargs array as passed. With no options it is empty, not null, unless a caller
     * passes null explicitly.
     */
    protected String[] myOptionTexts;

    /**
     * Constructor
     *
     * @param when        The show mode.
     * @param type        The message type.
     * @param header      The message header.
     * @param message     The message.
     * @param options     The button text options.
     */
    public DialogMessage(MESSAGE_SHOWN when, int type, String header, String message, String... options) {
        super(when, type, header, message);
        myOptionTexts = options;
    }

    public String[] getOptionTexts() {
        return myOptionTexts;
    }
    
    public void setOptionTexts(String[] options) {
        myOptionTexts = options;
    }
}
