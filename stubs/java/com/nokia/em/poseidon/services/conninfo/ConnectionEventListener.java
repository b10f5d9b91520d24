/* Stand-in for the host framework's connection event listener. */
package com.nokia.em.poseidon.services.conninfo;

public interface ConnectionEventListener {
    void connectionCreated(ConnectionEvent connectionEvent);

    void connectionClosed(ConnectionEvent connectionEvent);
}
