/*
 * Stand-in for the host framework's base certificate service: keeps the listeners and the service
 * status. A StatusRequestEvent is answered with a StatusEvent of the current status, setStatus
 * announces a change, and every other event goes to handleEvent, which implementations that talk
 * to the device override.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.certificate.event.StatusEvent;
import com.nokia.em.poseidon.services.certificate.event.StatusRequestEvent;

import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class DefaultCertificateService implements CertificateService, Service {
    protected final Logger myLogger = Logger.getLogger(getClass());
    private final List<CertificateEventListener> myListeners = new CopyOnWriteArrayList<>();
    private volatile StatusEvent.STATUS myStatus = StatusEvent.STATUS.NOT_AVAILABLE;

    public void start() {
    }

    public void stop() {
        myListeners.clear();
    }

    public void addListener(CertificateEventListener listener) {
        if (!myListeners.contains(listener)) {
            myListeners.add(listener);
        }
    }

    public void removeListener(CertificateEventListener listener) {
        myListeners.remove(listener);
    }

    public void processEvent(EventObject event) {
        if (event instanceof StatusRequestEvent) {
            fireEvent(new StatusEvent(this, myStatus));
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

    /** Events other than status requests; this base only logs them. */
    protected void handleEvent(EventObject event) {
        myLogger.debug("Certificate event not handled: " + event);
    }

    /** Gives the event to every listener. */
    protected void fireEvent(EventObject event) {
        for (CertificateEventListener listener : myListeners) {
            try {
                listener.processEvent(event);
            } catch (RuntimeException e) {
                myLogger.error("Certificate listener failed on " + event, e);
            }
        }
    }
}
