/* Stand-in for the host framework's certificate status event: the certificate service's state or the outcome of a request. */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class StatusEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum STATUS {
        AVAILABLE, NOT_AVAILABLE, SENT, FAILED, TIMEOUT
    }

    private final STATUS myStatus;

    public StatusEvent(Object source, STATUS status) {
        super(source);
        myStatus = status;
    }

    public STATUS getStatus() {
        return myStatus;
    }

    @Override
    public String toString() {
        return "certificate StatusEvent[" + myStatus + "]";
    }
}
