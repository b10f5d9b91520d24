/* Stand-in for the host framework's life-cycle states. */
package com.nokia.em.poseidon.plugin.lifecycle;

public enum LifecycleStatus {
    STARTING, STARTED, CLOSING, CLOSED
}
