/*
 * Stand-in for the host framework's state manager. A requested change is first offered to every holder
 * (any may veto: then all get cancelStateChange), then every holder, plug-ins included, gets
 * changeState; the plug-ins perform it and report their progress through reportState, which the
 * manager hands to holders and listeners. The master's CURRENT state becomes the current state.
 */
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class PStateManagerImpl implements PStateManager {
    private final List<PStateHolder> myHolders = new CopyOnWriteArrayList<>();
    private final List<PStateListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile PPlugin myMaster;
    private volatile PState myCurrentState;
    private volatile PState myPreviousState;
    private volatile boolean myBlocked;

    public void requestStateChange(PStateEvent event) {
        PState desired = event.getDesiredState();
        Logger.getLogger(getClass()).debug("State change requested: " + desired);
        for (PStateHolder holder : myHolders) {
            if (!holder.canChangeState(desired)) {
                Logger.getLogger(getClass()).info("State change to " + desired + " refused by " + holder);
                for (PStateHolder other : myHolders) {
                    other.cancelStateChange(event);
                }
                return;
            }
        }
        for (PStateHolder holder : myHolders) {
            holder.changeState(event);
        }
    }

    public void abortStateChange(PStateEvent event) {
        for (PStateHolder holder : myHolders) {
            holder.cancelStateChange(event);
        }
    }

    public void reportState(PStateEvent event) {
        PState state = event.getDesiredState();
        if (event.getPPlugin() != null && event.getPPlugin().equals(myMaster)
                && state.getStatus() == PState.Status.CURRENT) {
            myPreviousState = myCurrentState;
            myCurrentState = state;
        }
        for (PStateHolder holder : myHolders) {
            holder.stateChanged(event);
        }
        for (PStateListener listener : myListeners) {
            listener.stateChanged(event);
        }
    }

    public PState getCurrentState() {
        return myCurrentState;
    }

    public PState getPreviousState() {
        return myPreviousState;
    }

    public PPlugin getMaster() {
        return myMaster;
    }

    public void addPlugin(PPlugin plugin, boolean master) {
        if (master) {
            myMaster = plugin;
        }
        addStateHolder(plugin);
    }

    public void removePlugin(PPlugin plugin) {
        if (plugin.equals(myMaster)) {
            myMaster = null;
        }
        removeStateHolder(plugin);
    }

    public List<PStateHolder> getStateHolders() {
        return new ArrayList<>(myHolders);
    }

    public void addStateHolder(PStateHolder holder) {
        if (!myHolders.contains(holder)) {
            myHolders.add(holder);
        }
    }

    public void removeStateHolder(PStateHolder holder) {
        myHolders.remove(holder);
    }

    public void addStateListener(PStateListener listener) {
        if (!myListeners.contains(listener)) {
            myListeners.add(listener);
        }
    }

    public void removeStateListener(PStateListener listener) {
        myListeners.remove(listener);
    }

    /** True while a long operation blocks the UI. */
    public boolean isBlocked() {
        return myBlocked;
    }

    /** A block starts or ends a long operation; its end is told to the close confirmation objects. */
    public void block(PBlockEvent event) {
        myBlocked = event.isBlocked();
        if (!myBlocked) {
            UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
            for (CloseConfirmationMessage confirmation
                    : PoseidonRuntime.getRuntime().getObjects(CloseConfirmationMessage.class)) {
                confirmation.operationFinished(ui == null ? null : ui.getFrame());
            }
        }
        for (PStateHolder holder : myHolders) {
            holder.block(event);
        }
        for (PStateListener listener : myListeners) {
            listener.block(event);
        }
    }
}
