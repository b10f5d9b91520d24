package com.nokia.em.sitemgr.services.commission;

/**
 * Listeners to session for added actions event theat session may do.
 *
 */
public interface CommissionSessionListener {
    
    /**
     * Called when session is activated and created and linked
     * to the wizard model.
     */
    void sessionActivated();

    /**
     * Method called as the last one when the session is
     * inactivated.
     */
    void sessionInactivated();
}
