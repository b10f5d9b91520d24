/* Stand-in for the host framework's progress-step event that carries an error (or a notice) for the step. */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PStepProgressErrorEvent extends PStepProgressEvent {
    private final PProgressError myError;

    public PStepProgressErrorEvent(Object source, PStepProgressTask task, PProgressError error) {
        super(source, task);
        myError = error;
    }

    public PStepProgressErrorEvent(Object source, PStepProgressTask task, String operation, PProgressError error) {
        super(source, task, operation);
        myError = error;
    }

    public PProgressError getMyProgressError() {
        return myError;
    }
}
