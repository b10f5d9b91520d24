/* Stand-in for the host framework's base state: status, mode, step and error info, copied by clone. */
package com.nokia.em.poseidon.services.state;

public abstract class AbstractState implements PState, Cloneable {
    private Status myStatus;
    private Mode myMode;
    private String myStep;
    private long myTimeOut;
    private PErrorInfo myErrorInfo;

    public AbstractState() {
        this(Status.CURRENT);
    }

    public AbstractState(Status status) {
        this(status, null, 0);
    }

    public AbstractState(Status status, String step, long timeOut) {
        this(status, Mode.FULLY_COMPATIBLE, step, timeOut);
    }

    public AbstractState(Status status, Mode mode, String step, long timeOut) {
        myStatus = status;
        myMode = mode;
        myStep = step;
        myTimeOut = timeOut;
    }

    public Status getStatus() {
        return myStatus;
    }

    public void setStatus(Status status) {
        myStatus = status;
    }

    public String getStep() {
        return myStep;
    }

    public void setStep(String step) {
        myStep = step;
    }

    public long getTimeOut() {
        return myTimeOut;
    }

    public Mode getMode() {
        return myMode;
    }

    public void setMode(Mode mode) {
        myMode = mode;
    }

    public PErrorInfo getErrorInfo() {
        return myErrorInfo;
    }

    public void setErrorInfo(PErrorInfo errorInfo) {
        myErrorInfo = errorInfo;
    }

    public Level getLevel() {
        return Level.ALL;
    }

    public Object getCopy() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + myStatus + (myStep == null ? "" : ", " + myStep) + "]";
    }
}
