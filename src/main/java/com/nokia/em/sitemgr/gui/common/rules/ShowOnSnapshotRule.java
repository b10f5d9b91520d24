/*
 * Shows an action only while the desired state is a snapshot and hides it for every other state,
 * driven by state manager events.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.SnapshotState;

public class ShowOnSnapshotRule extends ActionRule implements PStateListener {

    public ShowOnSnapshotRule() {
        // Hidden before listening, so the action stays out of view until a snapshot state event
        // arrives.
        setVisible(false);
        PStateManager stateMng = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateMng.addStateListener(this);
    }

    /**
     * Block events are ignored; only state changes affect visibility.
     */
    public void block(PBlockEvent event) {
        // do nothing
    }

    public void stateChanged(PStateEvent event) {
        if (event.getDesiredState() instanceof SnapshotState) {
            setVisible(true);
        } else {
            setVisible(false);
        }
    }

}
