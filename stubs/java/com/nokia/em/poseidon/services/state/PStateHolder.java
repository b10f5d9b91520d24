/* Stand-in for the host framework's state holder: it may veto a change, and takes part in it. */
package com.nokia.em.poseidon.services.state;

public interface PStateHolder extends PStateListener {
    boolean canChangeState(PState desiredState);

    void changeState(PStateEvent event);

    void cancelStateChange(PStateEvent event);
}
