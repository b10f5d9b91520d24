package com.nokia.em.sitemgr.gui.commission.pages;

/**
 * Listener notified when the parameter sending view asks the user to
 * send parameters
 * 
 */
public interface ParameterSendingActionListener {

    /**
     * Called when there is user action to send parameters (create reconfiguration file)
     */
    public void sendingParameter();
}
