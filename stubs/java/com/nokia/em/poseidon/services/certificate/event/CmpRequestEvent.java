/*
 * Stand-in for the host framework's CMP request: the certificate management form asks the certificate
 * service to have the element enrol a new certificate from a CMP (certificate management protocol) server,
 * identified by the reference number and pre-shared key the operator got.
 */
package com.nokia.em.poseidon.services.certificate.event;

import java.util.EventObject;

public class CmpRequestEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final String myServer;
    private final String myPort;
    private final String myReferenceNumber;
    private final transient char[] myPreSharedKey;

    public CmpRequestEvent(Object source, String server, String port, String referenceNumber, char[] preSharedKey) {
        super(source);
        myServer = server;
        myPort = port;
        myReferenceNumber = referenceNumber;
        myPreSharedKey = preSharedKey;
    }

    public String getServer() {
        return myServer;
    }

    public String getPort() {
        return myPort;
    }

    public String getReferenceNumber() {
        return myReferenceNumber;
    }

    public char[] getPreSharedKey() {
        return myPreSharedKey;
    }
}
