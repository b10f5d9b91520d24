/*
 * Hides an action while the desired state is file mode and shows it for any other desired state,
 * with one exception: a disconnect headed for the connect view leaves visibility unchanged.
 * Nothing is set at construction, so the base visibility holds until the first state change.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;

/**
 * This class is an rule which is used to hide certain actions,
 *  when em works in file mode.
 */
public class HideOnFileModeRule extends ActionRule implements PStateListener {
    
    /**
     * constructor of HideOnFileModeRule
     */
    public HideOnFileModeRule() {
        PStateManager stateMng = 
            PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateMng.addStateListener(this);
    }

    /**
     * Block events are ignored; only state changes affect visibility.
     */
    public void block(PBlockEvent event) {
        // do nothing
    }

    public void stateChanged(PStateEvent event) {
        PState state = event.getDesiredState();
        if (state instanceof DisconnectState) {
            DisconnectState disconnectState = (DisconnectState) state;
            // Returning early keeps the visibility the action had before this disconnect.
            if ("connectview".equals(disconnectState.getDesiredViewInCL())) {
                return;
            }
        } 
        // Any desired state that is not file mode, including other disconnects, makes the action
        // visible.
        if (state instanceof FileModeState) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }
}
