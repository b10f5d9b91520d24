/* Stand-in for the host framework's state: what the host and its plug-ins are in or moving to. */
package com.nokia.em.poseidon.services.state;

public interface PState {
    enum Status {
        PENDING_STARTED, PENDING_FINISHED, CURRENT, ERROR
    }

    enum Level {
        ALL
    }

    Status getStatus();

    void setStatus(Status status);

    String getStep();

    void setStep(String step);

    long getTimeOut();

    Mode getMode();

    void setMode(Mode mode);

    PErrorInfo getErrorInfo();

    void setErrorInfo(PErrorInfo errorInfo);

    Level getLevel();

    Object getCopy();
}
