/*
 * Stand-in for the host framework's rule registry: one shared rule instance per class, created on first
 * request; a rule may be asked for by its class, its full class name, or its simple name in the
 * program's rule package.
 */
package com.nokia.em.poseidon.services.ui.action;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

public class RuleRegistry {
    private static final String RULE_PACKAGE = "com.nokia.em.sitemgr.gui.common.rules.";
    private static final RuleRegistry INSTANCE = new RuleRegistry();
    private final Map<String, Object> myRules = new ConcurrentHashMap<>();

    public static RuleRegistry getInstance() {
        return INSTANCE;
    }

    public <T> T get(Class<T> ruleClass) {
        return ruleClass.cast(get(ruleClass.getName()));
    }

    public synchronized Object get(String name) {
        Object rule = myRules.get(name);
        if (rule == null) {
            Class<?> type = load(name);
            if (type == null) {
                return null;
            }
            rule = myRules.get(type.getName());
            if (rule == null) {
                try {
                    rule = type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    Logger.getLogger(getClass()).error("Rule " + name + " cannot be created", e);
                    return null;
                }
                myRules.put(type.getName(), rule);
            }
            myRules.put(name, rule);
        }
        return rule;
    }

    private static Class<?> load(String name) {
        for (String candidate : new String[] {name, RULE_PACKAGE + name}) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                // try the next form
            }
        }
        Logger.getLogger(RuleRegistry.class).warn("No rule named " + name);
        return null;
    }
}
