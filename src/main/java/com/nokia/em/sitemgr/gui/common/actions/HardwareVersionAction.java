package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoServiceHandler;

import java.awt.event.ActionEvent;

/**
 * The <code>HardwareVersionAction</code> class represents action that will be
 * performed when user selects "Hardware and Software versions" from Tools menu
 * 
 *  
 */
@SuppressWarnings( "serial" )
public class HardwareVersionAction extends PoseidonAction
{

    /**
     * Constructor
     */
    public HardwareVersionAction()
    {
        super( HardwareVersionAction.class.getSimpleName());
    }


    /**
     * @see PoseidonAction
     */
    public void actionExecuted ( ActionEvent theInitiator )
    {
        
        SiteInfoServiceHandler handler = new SiteInfoServiceHandler();
        // A single-element array restricts the launched information to HW_Versions.
        handler.launchSpecificInformation( new String[]{ "HW_Versions" } );
        
    }

}
