package com.nokia.em.sitemgr.operations.executor;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide registry of listeners consulted before an action runs. The action may run only if
 * every listener allows it.
 */
public class ActionExecutableMonitor {

    /** Why an action did not run, as an ActionPrePostHandler is told after it. */
    public enum AbortReason {
    }
    
    private static ActionExecutableMonitor myInstance = new ActionExecutableMonitor();

    /**
     * This method will check if action can be execute by checking if any executor listened by
     * ActionExecutableMonitor return false when parameters are pushed to isExecutable method of that
     * executor
     */

    public static boolean checkExecutable(Object... args) {

        // Listeners are asked in registration order. Only the first one that refuses gets
        // doAction, and the rest are not asked. With no listeners, execution is allowed.
        ActionExecutorListner excutionForbiddenListner = myInstance.executorListners.stream().filter(listener -> !listener.isExecutable(args)).findFirst()
                .orElse(null);
        

        // Do not execute if at least one listener return false
        if (excutionForbiddenListner != null) {
            excutionForbiddenListner.doAction(args);
            return false;
        }

        return true;

    }

    /**
     * This method will ensure that there is no action Listener trying to prevent execution when
     * parameters are pushed to isExecutable method of that executor
     */

    public static boolean checkExecutableNoAction(Object... args) {

        // Same check without calling doAction. It stops at the first refusal and returns true when
        // no listeners are registered.
        return myInstance.executorListners.stream().allMatch(listener -> listener.isExecutable(args));

    }

    /**
     * Null is ignored. Duplicates are kept and are consulted once per registration.
     */
    public static void addActionExecutorListner(ActionExecutorListner listner) {
        if (listner != null) {
            myInstance.executorListners.add(listner);
        }
    }

    /**
     * Listeners stay registered for the life of the process, since this class offers no removal.
     */
    private List<ActionExecutorListner> executorListners = new ArrayList<ActionExecutorListner>();

    private ActionExecutableMonitor() {

    }
}
