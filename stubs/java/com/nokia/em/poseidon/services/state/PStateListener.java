/* Stand-in for the host framework's state listener. */
package com.nokia.em.poseidon.services.state;

public interface PStateListener {
    void stateChanged(PStateEvent event);

    void block(PBlockEvent event);
}
