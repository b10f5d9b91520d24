package com.nokia.em.sitemgr.operations.executor;

/**
 * isExecutable and doAction receive the same arguments from the caller.
 */
public interface ActionExecutorListner {

    /**
     * Flags a caller can include in the arguments to mark an action as allowed in a read-only
     * session or while test models are running.
     */
    public static enum ActionExecutorFlag implements ActionExecutionParameter {
        ALLOWED_IN_READ_ONLY_SESSION, ALLOWED_IN_TEST_MODELS_RUNNING;
    }

    /**
     * Implement this method with the solution whether the action can be run or not at the time. For example:
     * When read only mode is on, all modification actions should not be launched.
     */
    boolean isExecutable(Object... args);

    /**
     * Implement this method with the message or action which you would like to make when method
     * {@link #isExecutable} returns false
     */
    void doAction(Object... args);

}
