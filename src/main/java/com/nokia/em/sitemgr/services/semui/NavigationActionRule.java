/*
 * Enables or disables navigation actions based on the connection state of one owning plugin. The
 * constructor applies the initial flag and then registers with the runtime's state manager. From
 * then on, only a state event whose plugin's internalName equals the owner and whose desired state
 * is CURRENT changes the enabled flag; all other events leave it unchanged.
 */
package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;

/**
 * NavigationActionRule gives control for the PoseidonActions assigned to navigation
 * items. The ActionRules apply to all navigation actions uniformly.
 */
public class NavigationActionRule extends ActionRule implements PStateListener {

    private String myOwner;
    
    public NavigationActionRule(String owner, boolean initiallyEnabled) {
        myOwner = owner;
        // Only a false flag is applied here; when true, the rule keeps ActionRule's own default.
        if (!initiallyEnabled) {
            setEnabled(false);
        }
        PoseidonRuntime.getRuntime().getService(PStateManager.class).addStateListener(this);
    }

    public void stateChanged(PStateEvent stateEvent) {
        PState state = stateEvent.getDesiredState();
        PPlugin sourcePlugin = stateEvent.getPPlugin();
        // An event without a plugin keeps the empty name, so it matches only an owner that is
        // itself empty.
        String sourceName = ""; 
        if (sourcePlugin != null) {
            sourceName = sourcePlugin.getAppDescription().getStringProperty("internalName");
        }
        if (myOwner.equals(sourceName) && state.getStatus() == PState.Status.CURRENT) {
            // Disconnect, interrupt, or a connect in INCOMPATIBLE mode disables the actions; any
            // other current state, such as a compatible ConnectState, enables them.
            if (state instanceof DisconnectState || state instanceof InterruptState
                || (state instanceof ConnectState && Mode.INCOMPATIBLE.equals(state.getMode()))) {
                setEnabled(false);
            } else {
                setEnabled(true);
            }
        }
    }

    /**
     * Block events are ignored; only state changes affect the enabled flag.
     */
    public void block(PBlockEvent blockEvent) {
    }

}
