/* Stand-in for the host framework's progress step: one named step of a long operation and its state. */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PStepProgressTask {
    /** The state of a step. */
    public enum State {
        NOT_STARTED, STARTED, COMPLETED, FAILED, CANCELLED
    }

    private volatile String myOperationName;
    private volatile State myState = State.NOT_STARTED;

    public PStepProgressTask(String operationName) {
        myOperationName = operationName;
    }

    public String getOperationName() {
        return myOperationName;
    }

    public void setOperationName(String operationName) {
        myOperationName = operationName;
    }

    public State getState() {
        return myState;
    }

    public void setState(State state) {
        myState = state;
    }

    @Override
    public String toString() {
        return myOperationName + " [" + myState + "]";
    }
}
