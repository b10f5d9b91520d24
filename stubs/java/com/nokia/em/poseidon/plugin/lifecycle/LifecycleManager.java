/* Stand-in for the host framework's life-cycle manager: starts and closes applications, and closes the host. */
package com.nokia.em.poseidon.plugin.lifecycle;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.application.ApplicationStatus;

import com.nokia.em.poseidon.gui.common.CloseConfirmationMessage;
import com.nokia.em.poseidon.services.state.PStateManagerImpl;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.awt.Component;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class LifecycleManager {
    private static final LifecycleManager INSTANCE = new LifecycleManager();
    private final List<CloseListener> myCloseListeners = new CopyOnWriteArrayList<>();
    private final List<LifecycleListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile boolean myClosed;
    private final Object myConfirmationLock = new Object();
    private boolean myStopConfirmed;

    public static LifecycleManager getInstance() {
        return INSTANCE;
    }

    public void addCloseListener(CloseListener listener) {
        myCloseListeners.add(listener);
    }

    public void addLifecycleListener(LifecycleListener listener) {
        myListeners.add(listener);
    }

    public void removeLifecycleListener(LifecycleListener listener) {
        myListeners.remove(listener);
    }

    public void startApplications(Collection<Application> apps) {
        ApplicationRegistry registry = registry();
        for (Application app : apps) {
            if (app != null && registry.getApplicationStatus(app) != ApplicationStatus.READY) {
                app.start();
                registry.setApplicationStatus(app, ApplicationStatus.READY);
            }
        }
    }

    public void closeApplications(Collection<Application> apps) {
        ApplicationRegistry registry = registry();
        for (Application app : apps) {
            if (registry.getApplicationStatus(app) == ApplicationStatus.READY) {
                app.stop();
                registry.setApplicationStatus(app, ApplicationStatus.CLOSED);
            }
        }
    }

    /**
     * Closes the host when every close listener agrees; a listener that refuses may ask again later.
     */
    public void closeRequest() {
        if (!isStopConfirmed()) {
            return;
        }
        for (CloseListener listener : myCloseListeners) {
            if (!listener.isClosePossible()) {
                return;
            }
        }
        close();
    }

    /**
     * While a long operation blocks the UI, the close confirmation objects are asked whether to go on
     * with the operation instead. The user's choice to stop it holds for every later request, and a
     * request made while the question shows waits for its answer.
     */
    private boolean isStopConfirmed() {
        synchronized (myConfirmationLock) {
            PStateManagerImpl states = PoseidonRuntime.getRuntime().getService(PStateManagerImpl.class);
            if (myStopConfirmed || states == null || !states.isBlocked()) {
                return true;
            }
            UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
            Component parent = ui == null ? null : ui.getFrame();
            for (CloseConfirmationMessage confirmation
                    : PoseidonRuntime.getRuntime().getObjects(CloseConfirmationMessage.class)) {
                if (confirmation.stopAndExitRequested(parent, parent == null ? "" : ui.getFrame().getTitle(),
                        "operation")) {
                    return false;
                }
            }
            myStopConfirmed = true;
            return true;
        }
    }

    private synchronized void close() {
        if (myClosed) {
            return;
        }
        myClosed = true;
        fire(LifecycleStatus.CLOSING);
        closeApplications(registry().getAll());
        PoseidonRuntime.getRuntime().stopServices();
        fire(LifecycleStatus.CLOSED);
        Logger.getLogger(getClass()).info("Host closed");
        PoseidonRuntime.getRuntime().exit(0);
    }

    /** The starter reports that the host is up. */
    public void started() {
        fire(LifecycleStatus.STARTED);
    }

    private void fire(LifecycleStatus status) {
        for (LifecycleListener listener : myListeners) {
            try {
                listener.lifecycleUpdated(status);
            } catch (RuntimeException e) {
                Logger.getLogger(getClass()).error("Life-cycle listener failed", e);
            }
        }
    }

    private static ApplicationRegistry registry() {
        return (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class);
    }
}
