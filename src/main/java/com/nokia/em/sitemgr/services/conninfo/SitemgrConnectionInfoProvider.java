/*
 * Turns state-manager events for the master plugin into connection events on the ConnectionInfo
 * service, and records a runtime mode once, taken from the first pending-started state. start()
 * must run first: it looks up both services and registers this object as a state listener, and
 * stop() unregisters it. Each state change flows from stateChanged into addConnectionInfo. There,
 * connect and save-snapshot states become CONNECTED events carrying a parameter map, and a
 * disconnect state becomes a DISCONNECTED event.
 */
package com.nokia.em.sitemgr.services.conninfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.conninfo.ConnectionEvent;
import com.nokia.em.poseidon.services.conninfo.ConnectionInfo;
import com.nokia.em.poseidon.services.conninfo.ConnectionStatus;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateListener;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.DisconnectState;
import com.nokia.em.sitemgr.services.state.FileModeState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;
import com.nokia.em.sitemgr.services.state.SaveSnapshotState;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class SitemgrConnectionInfoProvider.
 *
 */
public class SitemgrConnectionInfoProvider implements PStateListener, Service {

    private ConnectionInfo myConnectionInfoService;

    private PStateManager myStateManager;
    
    /**
     * Stays UNKNOWN until the master plugin reports its first PENDING_STARTED state.
     */
    private SITEMGR_RUNTIME_MODE myRuntimeMode = SITEMGR_RUNTIME_MODE.UNKNOWN;
    
    /**
     * One-way latch: once set, it is never cleared, not even by stop(), so the mode is fixed for
     * the life of this instance.
     */
    private boolean isRuntimeModeSet;

    public enum SITEMGR_RUNTIME_MODE {
        ONLINE, OFFLINE, SNAPSHOT, PREVALIDATION, SAVESNAPSHOT, UNKNOWN
    };

    /**
     * Start the site manager connection listener service.
     */
    public void start() {
        myConnectionInfoService = PoseidonRuntime.getRuntime().getService(ConnectionInfo.class);

        myStateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The listener is registered only after both service fields have been assigned.
        myStateManager.addStateListener(this);
    }

    /**
     * Stop the site manager connection listener service.
     */
    public void stop() {
        // Guards against stop() being called before start() or without it.
        if (myStateManager != null) {
            myStateManager.removeStateListener(this);
        }
    }

    /**
     * Adds the Conn Info.
     *
     * @param aStateEvent
     *            p state event
     */
    private void addConnectionInfo(PStateEvent aStateEvent) {
        if (myConnectionInfoService != null) {
            PState state = aStateEvent.getDesiredState();
            PPlugin masterPlugin = myStateManager.getMaster();

            // Events from any plugin other than the current master, from a null plugin, or with an
            // ERROR desired state are ignored entirely.
            if (aStateEvent.getPPlugin() != null && aStateEvent.getPPlugin().equals(masterPlugin) && state.getStatus() != PState.Status.ERROR) {
                
                // Only the first PENDING_STARTED state fixes the mode. For example, if a
                // FileModeState starts first, the mode becomes OFFLINE, and a later ConnectState
                // still adds a CONNECTED event but leaves the mode OFFLINE.
                if (!isRuntimeModeSet && state.getStatus() == PState.Status.PENDING_STARTED) {
                    setRuntimeModelFromState(state);
                    isRuntimeModeSet = true;
                }
              
                // Events are added for every non-error status, not just PENDING_STARTED, so one
                // state transition can produce several connection events.
                if (state instanceof ConnectState) {
                    final ConnectState connectState = (ConnectState) state;
                    final Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put(SitemrgConnInfoKeys.LOCAL_IP, connectState.isLocalIP());
                    paramMap.put(SitemrgConnInfoKeys.NETWORK_TYPE, connectState.getNetworkType());
                    paramMap.put(SitemrgConnInfoKeys.USER_NAME, connectState.getUserName());
                    myConnectionInfoService.addConnectionEvent(new ConnectionEvent(ConnectionStatus.CONNECTED, aStateEvent.getPPlugin(), connectState
                            .getSiteName(), connectState.getIPAddress(), paramMap));
                } else if (state instanceof SaveSnapshotState) {
                    final SaveSnapshotState saveSnapshotState = (SaveSnapshotState) state;
                    final Map<String, Object> paramMap = new HashMap<String, Object>();
                    paramMap.put(SitemrgConnInfoKeys.LOCAL_IP, saveSnapshotState.isLocalIP());
                    paramMap.put(SitemrgConnInfoKeys.NETWORK_TYPE, saveSnapshotState.getNetworkType());
                    paramMap.put(SitemrgConnInfoKeys.USER_NAME, saveSnapshotState.getUserName());
                    myConnectionInfoService.addConnectionEvent(new ConnectionEvent(ConnectionStatus.CONNECTED, aStateEvent.getPPlugin(), saveSnapshotState
                            .getSiteName(), saveSnapshotState.getIPAddress(), paramMap));
                } else if (state instanceof DisconnectState) {
                    // A disconnect carries an empty site name, an empty address and a null
                    // parameter map, so consumers must not expect the parameter keys here.
                    myConnectionInfoService.addConnectionEvent(new ConnectionEvent(ConnectionStatus.DISCONNECTED, aStateEvent.getPPlugin(), "", "", null));
                }

            }
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see com.nokia.em.poseidon.services.state.PStateListener#stateChanged(com.nokia.em.poseidon.services.state.PStateEvent)
     */
    public void stateChanged(PStateEvent anEvent) {
        if (myConnectionInfoService != null) {
            addConnectionInfo(anEvent);
        }
    }

    /**
     * Block events have no effect on connection info.
     */
    @Override
    public void block(PBlockEvent aEvent) {
    }

    /**
     * Return Runtime mode
     *
     * @return runtime mode
     */
    public SITEMGR_RUNTIME_MODE getRuntimeMode() {
        return myRuntimeMode;
    }

    /**
     * Set RuntimeMode from State
     *
     * @param state state
     */
    public void setRuntimeModelFromState(PState state) {
        
        // The first matching instanceof check wins. Any other state type, or null, gives UNKNOWN.
        // Calling this directly changes the mode without setting the latch.
        if(state instanceof ConnectState){
            myRuntimeMode = SITEMGR_RUNTIME_MODE.ONLINE;
        } else if (state instanceof FileModeState){
                myRuntimeMode = SITEMGR_RUNTIME_MODE.OFFLINE;
        } else if (state instanceof SnapshotState){
            myRuntimeMode = SITEMGR_RUNTIME_MODE.SNAPSHOT;
        } else if (state instanceof PrevalidationState){
            myRuntimeMode = SITEMGR_RUNTIME_MODE.PREVALIDATION;
        } else if (state instanceof SaveSnapshotState){
            myRuntimeMode = SITEMGR_RUNTIME_MODE.SAVESNAPSHOT;
        } else {
            myRuntimeMode = SITEMGR_RUNTIME_MODE.UNKNOWN;
        }
    }

}
