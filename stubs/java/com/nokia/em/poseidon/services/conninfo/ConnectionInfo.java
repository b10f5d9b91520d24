/*
 * Stand-in for the host framework's connection information service: keeps the connection events
 * reported to it, newest first, and passes each one to the listeners whose filter accepts it.
 */
package com.nokia.em.poseidon.services.conninfo;

import java.util.List;

public interface ConnectionInfo {
    /** Records the event and tells the listeners: CONNECTED as created, DISCONNECTED as closed. */
    void addConnectionEvent(ConnectionEvent event);

    void addConnectionEventListener(ConnectionEventListener listener);

    void addConnectionEventListener(ConnectionEventListener listener, ConnectionEventFilter filter);

    void removeConnectionEventListener(ConnectionEventListener listener);

    /** The newest event, or null. */
    ConnectionEvent getLatestConnectionEvent();

    /** The newest event the filter accepts, or null. */
    ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter);

    /** The events the filter accepts, newest first (index 0). */
    List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter);
}
