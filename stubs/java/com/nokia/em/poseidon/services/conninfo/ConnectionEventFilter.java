/* Stand-in for the host framework's connection event filter: chooses the connection events a reader or listener wants. */
package com.nokia.em.poseidon.services.conninfo;

public interface ConnectionEventFilter {
    boolean accept(ConnectionEvent event);
}
