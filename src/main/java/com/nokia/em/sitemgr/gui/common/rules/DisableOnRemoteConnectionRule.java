/*
 * Enables an action only when the element is reached over a local connection, and decides again on
 * every state change. The event's desired state decides the outcome. A disconnect from a non-TRS
 * element disables the action. A connect disables it unless the connect state reports a local IP.
 * A snapshot follows the runtime property localIP. Any other state enables the action.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.Map;

/**
 * This class is an rule which is disabled on remote connection, 
 * and enabled on local connection.
 */
public class DisableOnRemoteConnectionRule extends ActionRule implements PStateListener {

    /**
     * Compared against the elementName property of the plugin that raised the event.
     */
    private final String TRS = "TRS";
    private final String ELEMENT_NAME = "elementName";
    
    /**
     * Constructor
     */
    public DisableOnRemoteConnectionRule() {
        PStateManager stateMng = 
            PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateMng.addStateListener(this);
    }
    
    public void block(PBlockEvent event) {
        // do nothing
    }

    public void stateChanged(PStateEvent event) {
        setEnabled(isLocalConnection(event));
    }

    /**
     * This method returns true if it is a local connection, 
     * 
     * @param event PStateEvent
     * @return True or False
     */
    private boolean isLocalConnection(PStateEvent event) {

        PState state = event.getDesiredState();
        Map<String, Object> propertiesMap = 
            event.getPPlugin().getAppDescription().getProperties();

        // This is an exact, case-sensitive match, unlike the substring test used elsewhere. A
        // disconnect from a plugin named exactly TRS falls through and ends up enabled.
        if (state instanceof DisconnectState && 
            !TRS.equals(propertiesMap.get(ELEMENT_NAME))) {            
            return false;
        } else if (state instanceof ConnectState) {
            ConnectState connectState= (ConnectState) state;
            if (!connectState.isLocalIP()) {
                return false;
            }                
        }
        
        // Snapshots take their answer from the runtime property. A null value, or any text other
        // than true in any letter case, yields false.
        if (state instanceof SnapshotState) {
            String localIP = (String) 
                PoseidonRuntime.getRuntime().getRuntimeProperty("localIP");
            return "true".equalsIgnoreCase(localIP);
        }
        
        // Reached for a local connect state, a TRS disconnect, and every other state type.
        return true;
    }
}
