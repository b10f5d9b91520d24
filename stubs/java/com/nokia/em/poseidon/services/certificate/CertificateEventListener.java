/* Stand-in for the host framework's certificate event listener: receives the certificate service's events. */
package com.nokia.em.poseidon.services.certificate;

import java.util.EventObject;

public interface CertificateEventListener {
    void processEvent(EventObject event);
}
