package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.SnapshotState;

/**
 * This class is an rule which is used to hide certain action when em works
 * in snapshot mode
 */
public class HideOnSnapshotRule extends ActionRule implements PStateListener {

    /**
     * Constructor
     */
    public HideOnSnapshotRule() {
        PStateManager stateMng = PoseidonRuntime.getRuntime().
            getService(PStateManager.class);
        stateMng.addStateListener(this);
    }

    /**
     * Blocking events are ignored, so this rule never vetoes a state change.
     */
    public void block(PBlockEvent event) {
        // do nothing
        return;
    }

    /**
     * This follows the desired state, so the action is hidden as soon as a move to snapshot is
     * announced, before it completes.
     */
    public void stateChanged(PStateEvent event) {
        if (event.getDesiredState() instanceof SnapshotState) {
            setVisible(false);
        } else {
            setVisible(true);
        }
    }

}
