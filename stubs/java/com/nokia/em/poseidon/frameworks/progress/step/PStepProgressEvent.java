/* Stand-in for the host framework's progress-step event: the step that changed and the operation it belongs to. */
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.EventObject;

public class PStepProgressEvent extends EventObject {
    private final transient PStepProgressTask myTask;
    private final String myOperation;

    /** An event whose operation is the step's own name. */
    public PStepProgressEvent(Object source, PStepProgressTask task) {
        this(source, task, task == null ? null : task.getOperationName());
    }

    public PStepProgressEvent(Object source, PStepProgressTask task, String operation) {
        super(source);
        myTask = task;
        myOperation = operation;
    }

    public PStepProgressTask getUpdatedTask() {
        return myTask;
    }

    public String getOperation() {
        return myOperation;
    }
}
