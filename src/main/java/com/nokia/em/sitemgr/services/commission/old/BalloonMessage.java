package com.nokia.em.sitemgr.services.commission.old;

/**
 * BalloonMessage default implementation for a balloon message. Immediate
 * presentation type will be used.
 */
public class BalloonMessage extends StatusMessage
{

    /**
     * Constructor for BalloonMessage.
     * 
     * @param icon
     *            definition for the icon type in balloon message
     * @param title
     *            of the balloon message
     * @param content
     *            content of the balloon message
     */
    public BalloonMessage(int icon, String title, String content)
    {
        // Always passes RIGHT_AWAY, so this constructor gives callers no way to choose another
        // presentation.
        super(MESSAGE_SHOWN.RIGHT_AWAY, icon, title, content);
    }

}
