/* Stand-in for the host framework's rule that disables actions while the state manager blocks the UI. */
package com.nokia.em.poseidon.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;

public class DisableOnBlockRule extends ActionRule implements PStateListener {
    public DisableOnBlockRule() {
        PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
    }

    public void stateChanged(PStateEvent event) {
    }

    public void block(PBlockEvent event) {
        setEnabled(!event.isBlocked());
    }
}
