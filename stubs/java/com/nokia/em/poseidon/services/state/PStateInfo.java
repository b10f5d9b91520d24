/* Stand-in for the host framework's description of how a plug-in reaches a state: its steps and time-out. */
package com.nokia.em.poseidon.services.state;

import java.util.List;

public class PStateInfo {
    private final List<String> mySteps;
    private final long myTimeOut;
    private final boolean myCancellable;

    public PStateInfo(List<String> steps, long timeOut, boolean cancellable) {
        mySteps = steps;
        myTimeOut = timeOut;
        myCancellable = cancellable;
    }

    public List<String> getSteps() {
        return mySteps;
    }

    public long getTimeOut() {
        return myTimeOut;
    }

    public boolean isCancellable() {
        return myCancellable;
    }
}
