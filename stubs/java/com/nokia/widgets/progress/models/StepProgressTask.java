/* Stand-in for the widget library's step progress task: one step with an id, a description and a status. */
package com.nokia.widgets.progress.models;

public class StepProgressTask {
    public static final int WAITING = 0;
    public static final int RUNNING = 1;
    public static final int SUCCEEDED = 2;
    public static final int FAILED = 3;
    public static final int CANCELLED = 4;

    private final String myId;
    private volatile String myDescription;
    private volatile int myStatus = WAITING;

    public StepProgressTask(String id, String description) {
        myId = id;
        myDescription = description;
    }

    public String getId() {
        return myId;
    }

    public String getDescription() {
        return myDescription;
    }

    /** One of WAITING, RUNNING, SUCCEEDED, FAILED, CANCELLED. */
    public int getStatus() {
        return myStatus;
    }

    void setDescription(String description) {
        myDescription = description;
    }

    void setStatus(int status) {
        myStatus = status;
    }
}
