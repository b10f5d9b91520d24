/*
 * Stand-in for the host framework's certificate validation query: a peer's certificate chain failed
 * validation; carries the failure reason codes, each with the certificates that caused it, and the
 * validation exception if there was one.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.EventObject;

public class ValidationResponseQueryEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final Map<Integer, X509Certificate[]> myFailingReasons;
    private final Exception myException;

    public ValidationResponseQueryEvent(Object source, Map<Integer, X509Certificate[]> failingReasons,
            Exception exception) {
        super(source);
        myFailingReasons = Collections.unmodifiableMap(
                failingReasons == null ? new LinkedHashMap<>() : new LinkedHashMap<>(failingReasons));
        myException = exception;
    }

    /** Failure reason code -> certificates that caused it; never null. */
    public Map<Integer, X509Certificate[]> getSpecifiedFailingReasons() {
        return myFailingReasons;
    }

    public Exception getException() {
        return myException;
    }
}
