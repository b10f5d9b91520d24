/*
 * Menu action that requests a plain DisconnectState through the framework's PStateManager service,
 * with no desired view set. CloseConfirmationMessageImpl also creates one and calls
 * actionExecuted(null) directly, so the method ignores its event argument and must keep doing so.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;

/**
 * The <code>DisconnectAction</code> class represents action that will be
 * performed when user selects "Disconnect" from File menu
 * 
 *  
 */
@SuppressWarnings("serial")
public class DisconnectAction extends PoseidonAction
{

    /**
     * Constructor
     */
    public DisconnectAction()
    {
        super(DisconnectAction.class.getSimpleName());
    }

    /**
     * @see PoseidonAction
     */
    public void actionExecuted ( ActionEvent theInitiator )
    {
        PState theState = new DisconnectState();
        PStateEvent anEvent = new PStateEvent( this, theState );
        PStateManager theStateManager = PoseidonRuntime.getRuntime().getService(
                                                                                                 PStateManager.class );
        // This call only submits the request; whether and when the disconnect happens is up to the
        // state manager.
        theStateManager.requestStateChange( anEvent );        
    }

}
