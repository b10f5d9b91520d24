/*
 * Keeps an action disabled until a connection or snapshot has finished building its hardware view,
 * driven by state manager events. When the runtime parameter standalonetrs is defined, the rule
 * never registers and never disables itself. Otherwise it starts disabled, and each SEM state
 * event decides the flag again from the desired state's type, its status and the event type.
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
import com.nokia.em.sitemgr.services.state.SEMStateEvent;
import com.nokia.em.sitemgr.services.state.SnapshotState;

/**
 * This class is an ActionRule which is disabled when the view is building hardware 
 */
public class DisableOnBuildingHWViewNotCompleteRule extends ActionRule implements PStateListener {
    
    public DisableOnBuildingHWViewNotCompleteRule() {
        
        // Only the presence of the parameter matters, not its value.
        Boolean myIsTRSStandAlone = PoseidonRuntime.getRuntime()
        .getParameters().isDefined("standalonetrs");
                
        if(!myIsTRSStandAlone) { 
            // Disabled before listening, so the action cannot be used until an event enables it.
            setEnabled(false);
            
            PStateManager stateMng = PoseidonRuntime.getRuntime().
                getService(PStateManager.class);
            stateMng.addStateListener(this);
        }
    }

    /**
     * Block events are ignored; only state changes affect this rule.
     */
    public void block(PBlockEvent event) {}

    /**
     * This rule takes action when the building view complete
     */
    public void stateChanged(PStateEvent event) {
        // State events of other classes leave the enabled flag as it was.
        if (event instanceof SEMStateEvent) {
            SEMStateEvent e = (SEMStateEvent) event;
            PState desiredState = e.getDesiredState();
            String myEventType = e.getEventType();
            
            if (desiredState instanceof SnapshotState) {
                SnapshotState s = (SnapshotState) desiredState;
                PState.Status st = s.getStatus();
                // Only a snapshot with CURRENT status changes the flag; other statuses keep the
                // previous value. For example, CURRENT with the building-view-failed event type
                // disables the action, and CURRENT with any other event type enables it.
                if (st == PState.Status.CURRENT) {
                    //if the building view failed, the action cannot be enable. 
                    setEnabled(!SEMStateEvent.EVENT_TYPE_BUILDING_VIEW_FAILED.equals(myEventType));
                }
            }
            else if (desiredState instanceof ConnectState) {
                // Both conditions must hold. For example, building-view-completed with a status
                // other than CURRENT still disables the action.
                if (SEMStateEvent.EVENT_TYPE_BUILDING_VIEW_COMPLETED.equals(myEventType) &&
                        PState.Status.CURRENT == desiredState.getStatus()) {
                    setEnabled(true);
                }
                else {
                    setEnabled(false);
                }
            }
            else {
                // Any other desired state type disables the action.
                setEnabled(false);
            }
        }
    }
}
