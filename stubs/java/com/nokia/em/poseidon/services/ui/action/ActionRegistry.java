/* Stand-in for the host framework's registry of actions by name. */
package com.nokia.em.poseidon.services.ui.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActionRegistry {
    private static final ActionRegistry INSTANCE = new ActionRegistry();
    private final Map<String, Object> myActions = new ConcurrentHashMap<>();

    public static ActionRegistry getInstance() {
        return INSTANCE;
    }

    public void add(String name, Object action) {
        myActions.put(name, action);
    }

    public Object get(String name) {
        return myActions.get(name);
    }

    public Object remove(String name) {
        return myActions.remove(name);
    }
}
