package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

/**
 * Status bar messages. Supported messages are:
 * <p>
 * <ul>
 * <li> IUB state icon</li>
 * <li> IUB state balloon popup</li>
 * </ul>
 * <p>
 */
public class PAppStatusBarMessage extends PAbstractAppMessage {

    // type of supported messages
    public enum MessageTarget {
        /**
         * PStatusController handles CONNECTION_STATE only for balloon messages. It handles
         * READ_ONLY_STATE, LOGIN_HISTORY_STATE and ACCOUNT_ROLE_STATE only for plain messages.
         */
        IUB_STATE, BTS_RATIONAL_STATE, TRS_COMMISSIONING_STATE, CONNECTION_STATE, READ_ONLY_STATE, LOGIN_HISTORY_STATE, ACCOUNT_ROLE_STATE
    }

    /**
     * For the read-only, login-history and account-role targets, the message text is compared with
     * these values. Any other text changes nothing.
     */
    public static final String SET = "set";
    public static final String CLEAR = "clear";

    // -- private attributes

    private MessageTarget myMessageTarget;
    /**
     * Defaults to 0. PStatusController reads it only for BTS_RATIONAL_STATE balloon messages,
     * where it is passed in place of the arrow position.
     */
    private int myDisappearTime;

    // -- public methods

    /**
     * Constructor that takes <code>messageTarget</code> and <code>message</code>
     * as parameters
     * <p>
     * 
     * @param messageTarget -
     *            message target
     * @param message -
     *            text or image message
     */
    public PAppStatusBarMessage(MessageTarget messageTarget, String message) {
        super(message);
        myMessageTarget = messageTarget;
        init();
    }

    /**
     * Constructor that takes <code>messageTarget</code>, <code>title</code>
     * and <code>message </code> as parameters
     * <p>
     * 
     * @param messageTarget -
     *            message target
     * @param myTitle -
     *            title message
     * @param myMessage -
     *            text or image message
     */
    public PAppStatusBarMessage(MessageTarget messageTarget, String myTitle,
            String myMessage) {
        super(myTitle, myMessage);
        myMessageTarget = messageTarget;
        init();
    }

    /**
     * Constructor that takes <code>messageTarget</code>, <code>title</code>
     * , <code>headline</code> and <code>message</code>
     * <p>
     * 
     * @param messageTarget -
     *            message target
     * @param myTitle -
     *            title message
     * @param myHeadline -
     *            headline message
     * @param myMessage -
     *            text or image message
     */
    public PAppStatusBarMessage(MessageTarget messageTarget, String myTitle,
            String myHeadline, String myMessage) {
        super(myTitle, myHeadline, myMessage);
        myMessageTarget = messageTarget;
        init();
    }

    /**
     * Called from every constructor, after the target is set. An override in a subclass therefore
     * runs before that subclass's own field initialisers.
     */
    protected void init() {
        setCacheable(false);
    }

    /**
     * Set the message target
     * <p>
     * 
     * @param messageTarget
     */
    public void setMessageTarget(MessageTarget messageTarget) {
        myMessageTarget = messageTarget;
    }

    /**
     * Get the message target
     * <p>
     * 
     * @return message target
     */
    public MessageTarget getMessageTarget() {
        return myMessageTarget;
    }

    public int getDisappearTime() {
        return myDisappearTime;
    }

    public void setDisappearTime(int disappearTime) {
        myDisappearTime = disappearTime;
    }
}
