package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.awt.event.ActionEvent;

/**
 * The <code>OpenSnapshotAction</code> class represents action that will be
 * performed when user clicks open snapshot options that will open Compare View
 * 
 *  
 */
@SuppressWarnings("serial")
public class OpenSnapshotAction extends PoseidonAction {

    public OpenSnapshotAction() {
        super(OpenSnapshotAction.class.getSimpleName());
    }
    
    /** 
     * Click action that triggers the snapshot view
     * @param theInitiator
     */
    public void actionExecuted( ActionEvent theInitiator ) {
        
        // Same pattern as the connect action. The desired view id "snapshotview" travels with the
        // DisconnectState.
        DisconnectState theState = new DisconnectState();
        theState.setDesiredViewInCL("snapshotview");
        PStateEvent anEvent = new PStateEvent( this, theState );
        // The state manager is looked up on every call; it performs the actual transition.
        PStateManager theStateManager = PoseidonRuntime.getRuntime().getService( PStateManager.class );
        theStateManager.requestStateChange( anEvent );
        
    }
}
