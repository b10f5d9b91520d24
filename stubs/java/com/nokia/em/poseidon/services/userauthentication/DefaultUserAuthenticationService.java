/*
 * Stand-in for the host framework's base user authentication service: keeps the listeners and the
 * service status. setStatus announces a StatusEvent; events other than the listener and state
 * requests go to handleEvent, which implementations that talk to the device override.
 */
package com.nokia.em.poseidon.services.userauthentication;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.userauthentication.event.AddListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.CurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.GetCurrentStateEvent;
import com.nokia.em.poseidon.services.userauthentication.event.RemoveListenerEvent;
import com.nokia.em.poseidon.services.userauthentication.event.StatusEvent;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class DefaultUserAuthenticationService implements UserAuthenticationService, Service {
    protected final Logger myLogger = Logger.getLogger(getClass());
    private final List<UserAuthenticationListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile StatusEvent.STATUS myStatus = StatusEvent.STATUS.NOT_AVAILABLE;

    public void start() {
    }

    public void stop() {
        myListeners.clear();
    }

    public void processEvent(EventObject event) {
        if (event instanceof AddListenerEvent) {
            UserAuthenticationListener listener = ((AddListenerEvent) event).getListener();
            if (listener != null && !myListeners.contains(listener)) {
                myListeners.add(listener);
            }
        } else if (event instanceof RemoveListenerEvent) {
            myListeners.remove(((RemoveListenerEvent) event).getListener());
        } else if (event instanceof GetCurrentStateEvent) {
            fireEvent(new CurrentStateEvent(this, myStatus));
        } else {
            handleEvent(event);
        }
    }

    public StatusEvent.STATUS getStatus() {
        return myStatus;
    }

    public void setStatus(StatusEvent.STATUS status) {
        myStatus = status;
        fireEvent(new StatusEvent(this, status));
    }

    /** Events other than listener and state requests; this base only logs them. */
    protected void handleEvent(EventObject event) {
        myLogger.debug("User authentication event not handled: " + event);
    }

    /** Gives the event to every listener. */
    protected void fireEvent(EventObject event) {
        for (UserAuthenticationListener listener : myListeners) {
            try {
                listener.processEvent(event);
            } catch (RuntimeException e) {
                myLogger.error("User authentication listener failed on " + event, e);
            }
        }
    }
}
