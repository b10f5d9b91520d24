/* Stand-in for the host framework's application states. */
package com.nokia.em.poseidon.plugin.application;

public enum ApplicationStatus {
    INSTALLED, READY, CLOSED
}
