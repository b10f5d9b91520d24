/* Stand-in for the host framework's compatibility modes, from best to worst. */
package com.nokia.em.poseidon.services.state;

public enum Mode {
    FULLY_COMPATIBLE, REDUCED_COMPATIBLE, INCOMPATIBLE
}
