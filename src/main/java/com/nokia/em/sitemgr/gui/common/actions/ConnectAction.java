package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;

import org.apache.log4j.Logger;

/**
 * The <code>ConnectAction</code> class represents action that will be
 * performed when user clicks re-connect options that will open Commissioning View
 * 
 *  
 */
@SuppressWarnings("serial")
public class ConnectAction extends PoseidonAction {

    public ConnectAction() {
        super(ConnectAction.class.getSimpleName());
    }
    
    /** 
     * Click action that triggers the connection view
     * @param theInitiator
     */
    public void actionExecuted( ActionEvent theInitiator ) {
    	Logger.getLogger( getClass() ).debug("re-connect clicked");
        // A DisconnectState is requested even though this is the connect action; the view id
        // "connectview" is what selects the connection view.
        DisconnectState theState = new DisconnectState();
        theState.setDesiredViewInCL("connectview");
        PStateEvent anEvent = new PStateEvent( this, theState );
        // The state manager is looked up from the runtime on every call; the state change itself
        // happens there.
        PStateManager theStateManager = PoseidonRuntime.getRuntime().getService( PStateManager.class );
        theStateManager.requestStateChange( anEvent );
        
    }
}
