/*
 * Stand-in for the host framework's step-progress listener: first given the steps of an operation, then
 * told as each step changes state, and at the end whether the operation completed or failed.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

import java.util.List;

public interface PStepProgressListener {
    /** The steps of the operation, in order, before any of them starts. */
    void setProgressTasks(List<PStepProgressTask> tasks);

    /** A step was started, finished or cancelled. */
    void taskUpdated(PStepProgressEvent event);

    /** The last step finished and the operation completed. */
    void operationCompleted(PStepProgressEvent event);

    /** A step failed and the operation stopped. */
    void operationFailed(PStepProgressErrorEvent event);

    /** A step finished with a notice worth showing. */
    void operationSucceeded(PStepProgressErrorEvent event);
}
