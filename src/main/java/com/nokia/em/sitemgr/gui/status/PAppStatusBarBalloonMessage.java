package com.nokia.em.sitemgr.gui.status;

import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;

/**
 * Status bar balloon message
 */
public class PAppStatusBarBalloonMessage extends PAppStatusBarMessage {

    // -- private attributes
    private int myBalloonType = 0;
    /**
     * Type 0 and arrow position 1 apply until the setters are called.
     */
    private int myBalloonArrowPosition = 1;

    // -- public methods

    /**
     * Constructor that takes <code>messageTarget</code> as parameter
     * <p>
     * 
     * @param messageTarget -
     *            message target
     */
    public PAppStatusBarBalloonMessage(
            PAppStatusBarMessage.MessageTarget messageTarget) {
        // Creates a balloon with no message text. The target is still set, and the balloon
        // defaults from initBalloonMessage still apply.
        this(messageTarget, null);
    }

    /**
     * Constructor that takes <code>messageTarget</code> and <code>message</code>
     * as parameters
     * <p>
     * 
     * @param messageTarget -
     *            message target
     * @param message -
     *            text message
     */
    public PAppStatusBarBalloonMessage(
            PAppStatusBarMessage.MessageTarget messageTarget, String message) {

        super(messageTarget, message);
        // Must follow super(...). The superclass constructor calls init(), which marks the message
        // non-cacheable. This call then switches it back to cacheable.
        initBalloonMessage();
    }

    /**
     * Constructor that takes <code>messageTarget</code>, <code>title</code>
     * amd <code>message</code> as parameters
     * <p>
     * 
     * @param messageTarget -
     *            message target
     * @param title -
     *            title text
     * @param message -
     *            text message
     */
    public PAppStatusBarBalloonMessage(
            PAppStatusBarMessage.MessageTarget messageTarget, String title,
            String message) {

        super(messageTarget, title, message);
        initBalloonMessage();
    }

    /**
     * Set balloon type
     * <p>
     * 
     * @param balloonType -
     *            balloon type
     */
    public void setBalloonType(int balloonType) {
        myBalloonType = balloonType;
    }

    /**
     * Get balloon type
     * <p>
     * 
     * @return balloon type
     */
    public int getBalloonType() {
        return myBalloonType;
    }

    /**
     * Set balloon arrow position
     * <p>
     * 
     * @param balloonArrowPosition -
     *            balloon arrow position
     */
    public void setBalloonArrowPosition(int balloonArrowPosition) {
        myBalloonArrowPosition = balloonArrowPosition;
    }

    /**
     * Get balloon arrow position
     * <p>
     * 
     * @return balloon arrow position
     */
    public int getBalloonArrowPosition() {
        return myBalloonArrowPosition;
    }

    // -- private methods
    private void initBalloonMessage() {
        // Unlike plain status bar messages, balloons are cacheable, wait until shown and use
        // NORMAL priority.
        setCacheable(true);
        setWaitUntilShown(true);
        setPriority(PAbstractAppMessage.Priority.NORMAL);
    }
}
