/* Stand-in for the host framework's user authentication state request: asks the service to announce its current state. */
package com.nokia.em.poseidon.services.userauthentication.event;

import java.util.EventObject;

public class GetCurrentStateEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public GetCurrentStateEvent(Object source) {
        super(source);
    }
}
