/* Stand-in for the host framework's certificate status request: asks the certificate service to announce its status. */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class StatusRequestEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public StatusRequestEvent(Object source) {
        super(source);
    }
}
