package com.nokia.em.sitemgr.gui.main;

import com.nokia.em.poseidon.core.PAbstractAppMessage;

/**
 * A message object that is sent from an application to the status bar.
 */
public class PAppStatusBarMessage extends PAbstractAppMessage {

    public static enum MessageType {
        PROGRESS, REBOOT, WAITTING, NO_MESSAGE
    }

    private MessageType messageType;

    public PAppStatusBarMessage(String message) {
        super(message);
    }

    public PAppStatusBarMessage(String message, String tooltip) {
        super(message, tooltip);
    }

    public PAppStatusBarMessage(String message, String tooltip, String i18n) {
        super(message, tooltip, i18n);
    }

    /**
     * Sets message type
     * 
     * @param messageType
     *            value to set
     */
    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    /**
     * @return message type
     */
    public MessageType getMessageType() {
        return messageType;
    }
}
