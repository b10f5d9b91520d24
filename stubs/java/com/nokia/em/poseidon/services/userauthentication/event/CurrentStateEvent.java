/* Stand-in for the host framework's user authentication current-state event: the answer to a GetCurrentStateEvent. */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class CurrentStateEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final StatusEvent.STATUS myStatus;

    public CurrentStateEvent(Object source, StatusEvent.STATUS status) {
        super(source);
        myStatus = status;
    }

    public StatusEvent.STATUS getStatus() {
        return myStatus;
    }

    @Override
    public String toString() {
        return "CurrentStateEvent[" + myStatus + "]";
    }
}
