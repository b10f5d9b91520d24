package com.nokia.em.sitemgr.gui.commission.pages.old;

/**
 * Callback listener for send events.
 */
public interface SendParametersListener {
    
    /*
     * Called when parameter sending has been completed.
     */
    void parametersSent();

    /**
     * Called when parameter sending fails.
     * @param anAllowContinue true if operation did not abort scf session.
     */
    void parameterSendingFailed(boolean anAllowContinue);
}
