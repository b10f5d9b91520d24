package com.nokia.em.sitemgr.services.event;

import java.awt.Window;

/**
 * The interface which defines the event component listener actions.
 *
 */
public interface EventComponentListener {
    
    /**
     * Static variable to represent the event additional info pop-up window.
     */
    public static final int ADDINFO_HELP = 2;
    
    /**
     * This API notifies to show the event help pop-up.
     * 
     * @param aLocatorComponent
     *          The component which invoked this API.
     * @param aHelpType
     *          type of the help. Basically stating which type of help.
     */
    void showEventHelp(Window aLocatorComponent, int aHelpType);
    
}
