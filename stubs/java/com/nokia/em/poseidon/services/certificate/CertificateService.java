/*
 * Stand-in for the host framework's certificate service. Requests go in through processEvent
 * (e.g. a StatusRequestEvent, answered with a StatusEvent to the listeners).
 */
package com.nokia.em.poseidon.services.certificate;

import java.util.EventObject;

public interface CertificateService {
    void addListener(CertificateEventListener listener);

    void removeListener(CertificateEventListener listener);

    void processEvent(EventObject event);
}
