/*
 * Menu action that asks the framework's PStateManager service to enter a DisconnectState carrying
 * "scfview" as its desired view, so the view is reached through a state change rather than being
 * opened directly.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;

/**
 * The <code>CommissioningFileAction</code> class represents action that
 * disconnects and opens the commissioning file view
 * 
 *  
 */
@SuppressWarnings("serial")
public class CommissioningFileAction extends PoseidonAction
{

    /**
     * Constructor
     */
    public CommissioningFileAction()
    {
        super( CommissioningFileAction.class.getSimpleName());
    }

    /**
     * @see PoseidonAction
     */
    public void actionExecuted ( ActionEvent theInitiator )
    {
        DisconnectState theState = new DisconnectState();
        // The view name must be set before the state is wrapped in the event, so that the state
        // manager sees it when it handles the request.
        theState.setDesiredViewInCL( "scfview" );
        PStateEvent anEvent = new PStateEvent( this, theState );
        PStateManager theStateManager = PoseidonRuntime.getRuntime().getService(
                                                                                                 PStateManager.class );
        theStateManager.requestStateChange( anEvent );        
    }

}
