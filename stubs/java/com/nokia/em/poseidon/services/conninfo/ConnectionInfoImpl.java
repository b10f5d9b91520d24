/*
 * Stand-in for the host framework's connection information service implementation. Keeps the last
 * HISTORY_SIZE events, newest first; listeners are called on the reporting thread.
 */
package com.nokia.em.poseidon.services.conninfo;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class ConnectionInfoImpl implements ConnectionInfo, Service {
    public static final int HISTORY_SIZE = 100;

    private static final ConnectionEventFilter ALL = event -> true;

    private final Logger myLogger = Logger.getLogger(getClass());
    private final LinkedList<ConnectionEvent> myHistory = new LinkedList<>();
    private final Map<ConnectionEventListener, ConnectionEventFilter> myListeners = new ConcurrentHashMap<>();

    public void start() {
    }

    public void stop() {
        myListeners.clear();
    }

    public void addConnectionEvent(ConnectionEvent event) {
        synchronized (myHistory) {
            myHistory.addFirst(event);
            while (myHistory.size() > HISTORY_SIZE) {
                myHistory.removeLast();
            }
        }
        myLogger.debug("Connection event: " + event);
        for (Map.Entry<ConnectionEventListener, ConnectionEventFilter> entry : myListeners.entrySet()) {
            if (!entry.getValue().accept(event)) {
                continue;
            }
            try {
                if (event.getStatus() == ConnectionStatus.CONNECTED) {
                    entry.getKey().connectionCreated(event);
                } else {
                    entry.getKey().connectionClosed(event);
                }
            } catch (RuntimeException e) {
                myLogger.error("Connection listener failed on " + event, e);
            }
        }
    }

    public void addConnectionEventListener(ConnectionEventListener listener) {
        addConnectionEventListener(listener, ALL);
    }

    public void addConnectionEventListener(ConnectionEventListener listener, ConnectionEventFilter filter) {
        myListeners.put(listener, filter == null ? ALL : filter);
    }

    public void removeConnectionEventListener(ConnectionEventListener listener) {
        myListeners.remove(listener);
    }

    public ConnectionEvent getLatestConnectionEvent() {
        return getLatestConnectionEvent(ALL);
    }

    public ConnectionEvent getLatestConnectionEvent(ConnectionEventFilter filter) {
        List<ConnectionEvent> events = getConnectionEventHistory(filter);
        return events.isEmpty() ? null : events.get(0);
    }

    public List<ConnectionEvent> getConnectionEventHistory(ConnectionEventFilter filter) {
        List<ConnectionEvent> result = new ArrayList<>();
        synchronized (myHistory) {
            for (ConnectionEvent event : myHistory) {
                if (filter == null || filter.accept(event)) {
                    result.add(event);
                }
            }
        }
        return result;
    }
}
