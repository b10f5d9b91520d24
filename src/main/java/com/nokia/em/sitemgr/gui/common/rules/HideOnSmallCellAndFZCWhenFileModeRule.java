/*
 * Hides an action when the desired state is file mode and the product is an FZC BTS or an FZM;
 * otherwise the action is shown. A disconnect whose desired view is the connect view leaves
 * visibility as it was. The state manager listener is registered in the constructor, and no
 * visibility is set until the first state change.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateException;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;

public class HideOnSmallCellAndFZCWhenFileModeRule extends ActionRule implements PStateListener{
    
    public HideOnSmallCellAndFZCWhenFileModeRule() {
        PStateManager stateMng = PoseidonRuntime.getRuntime().
            getService(PStateManager.class);
        stateMng.addStateListener(this);
    }

    public void stateChanged(PStateEvent event) {
        PState state = event.getDesiredState();
        
        if (state instanceof DisconnectState) {
            DisconnectState disconnectState = (DisconnectState) state;
            // Early return keeps the visibility the action had before this disconnect.
            if ("connectview".equals(disconnectState.getDesiredViewInCL())) {
                return;
            }
        }
        
        // For example, file mode on an FZM hides the action, while file mode on any product that
        // is neither FZC BTS nor FZM shows it.
        if (state instanceof FileModeState) {
            //hide the certain action  when em works in file mode if the product is FZC or FZM.
            if(ProductInfo.isFZCBTS() || ProductInfo.isFZM()){
                setVisible(false);
            }else{
                setVisible(true);
            }
        } else {
            // Every desired state other than file mode shows the action regardless of product.
            setVisible(true);
        }
    }

    /**
     * Block events are ignored and nothing is thrown.
     */
    public void block(PBlockEvent event) throws PStateException {
        // do nothing
    }

}
