package com.nokia.em.sitemgr.services.prevalidation;

/**
 * The Class PrevalidationException.
 *
 */
public class PrevalidationException extends Exception {

    /**
     * The Constructor.
     *
     * @param aMessage the message.
     */
    public PrevalidationException(String aMessage) {
      super(aMessage);
    }
       
    /**
     * The Constructor.
     * @param aMessage
     *          The message.
     * @param aException
     *           The throwable
     */
    public PrevalidationException(String aMessage, Throwable aException) {
        // Keeps the underlying cause so that it appears in this exception's stack trace.
        super(aMessage, aException);
      }
}
