/* Stand-in for the host framework's empty state holder. */
package com.nokia.em.poseidon.services.state;

public class PStateHolderAdapter implements PStateHolder {
    public boolean canChangeState(PState desiredState) {
        return true;
    }

    public void changeState(PStateEvent event) {
    }

    public void cancelStateChange(PStateEvent event) {
    }

    public void stateChanged(PStateEvent event) {
    }

    public void block(PBlockEvent event) {
    }
}
