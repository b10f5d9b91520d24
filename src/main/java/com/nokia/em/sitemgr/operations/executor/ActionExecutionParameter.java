package com.nokia.em.sitemgr.operations.executor;

/**
 * Marker for values that can be passed as parameters when checking
 * whether an action can be executed.
 */
public interface ActionExecutionParameter {

}
