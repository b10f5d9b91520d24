/*
 * Stand-in for the host framework's connection event: a connection to a network element was created
 * or closed. The optional parameters carry whatever else the reporter knows (user name, local IP, ...).
 */
package com.nokia.em.poseidon.services.conninfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ConnectionEvent {
    private final ConnectionStatus myStatus;
    private final Object mySource;
    private final String myNetworkElementName;
    private final String myIpAddress;
    private final Map<String, Object> myOptionalParams;
    private final long myTime = System.currentTimeMillis();

    public ConnectionEvent(ConnectionStatus status, Object source, String networkElementName, String ipAddress,
            Map<String, Object> optionalParams) {
        myStatus = status;
        mySource = source;
        myNetworkElementName = networkElementName;
        myIpAddress = ipAddress;
        myOptionalParams = optionalParams == null ? null : Collections.unmodifiableMap(new HashMap<>(optionalParams));
    }

    public ConnectionStatus getStatus() {
        return myStatus;
    }

    /** Who reported the connection, e.g. the master plug-in. */
    public Object getSource() {
        return mySource;
    }

    public String getNetworkElementName() {
        return myNetworkElementName;
    }

    public String getIpAddress() {
        return myIpAddress;
    }

    /** The extra values, or null when the reporter gave none. */
    public Map<String, Object> getOptionalParams() {
        return myOptionalParams;
    }

    /** When the event was made, in milliseconds since the epoch. */
    public long getTime() {
        return myTime;
    }

    @Override
    public String toString() {
        return "ConnectionEvent[" + myStatus + ", " + myNetworkElementName + ", " + myIpAddress + "]";
    }
}
