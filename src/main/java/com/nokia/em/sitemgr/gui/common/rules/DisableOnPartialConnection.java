/*
 * Enables an action only while at least one registered plugin whose element name contains TRS is
 * in a connect state. Every state change, whatever its content, triggers a full rescan of the
 * state holders known to the state manager. The result therefore reflects all plugins, not just
 * the one that raised the event.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConnectState;

import java.util.List;

/**
 * This class is an ActionRule which is enabled only when a TRS plugin state is ConnectState
 *
 */
public class DisableOnPartialConnection extends ActionRule implements PStateListener {

    public DisableOnPartialConnection() {
        PStateManager stateMng = PoseidonRuntime.getRuntime().
            getService(PStateManager.class);
        // No scan is done at construction, so the action keeps its base enabled state until the
        // first state change.
        stateMng.addStateListener(this);
    }

    public void block(PBlockEvent event) {
     
    }

    public void stateChanged(PStateEvent event) {
        boolean enabled = false;
        
        // If there's a TRS plugin and its state is ConnectState, enable this action
        PStateManagerImpl stateMng = 
            PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class);
        List<PStateHolder> stateHolders = stateMng.getStateHolders();
        
        // Holders that are not plugins are skipped.
        for (PStateHolder stateHolder : stateHolders) {
            if (stateHolder instanceof PPlugin) {                
                PPlugin plugin = (PPlugin) stateHolder;
                
                String elementName = plugin.getAppDescription()
                    .getStringProperty("elementName");                
                // This is a substring match, so any element name containing TRS counts. The first
                // plugin that matches and is connected ends the scan.
                if (elementName.contains("TRS") &&
                    plugin.getState() instanceof ConnectState) {
                    enabled = true;
                    break;
                }
            }
        }
        
        // With no holders, or no match, the action is disabled.
        setEnabled(enabled);
    }

}
