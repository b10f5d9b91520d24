/* Stand-in for the host framework's i18n service: a resource bundle per class. */
package com.nokia.em.poseidon.frameworks.i18n;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class I18n {
    private static final I18n INSTANCE = new I18n();
    private final Map<String, ResourceBundle> myBundles = new ConcurrentHashMap<>();

    public static I18n getI18n() {
        return INSTANCE;
    }

    public ResourceBundle getBundle(Class<?> owner) {
        return myBundles.computeIfAbsent(owner.getName(), ResourceBundle::new);
    }

    public ResourceBundle getBaseBundle() {
        return myBundles.computeIfAbsent("base", ResourceBundle::new);
    }
}
