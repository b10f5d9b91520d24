/* Stand-in for the host framework's connection status: what a connection event reports. */
package com.nokia.em.poseidon.services.conninfo;

public enum ConnectionStatus {
    CONNECTED, DISCONNECTED
}
