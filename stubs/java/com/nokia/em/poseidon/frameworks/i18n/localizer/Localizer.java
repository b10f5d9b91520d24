/*
 * Stand-in for the host framework's localizer: applies, to an object or a component tree, the per-type
 * localizer registered for the most specific type it has, with the texts of its resource bundle.
 */
package com.nokia.em.poseidon.frameworks.i18n.localizer;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class Localizer {
    private final Map<Class<?>, IObjectLocalizer> myLocalizers = new LinkedHashMap<>();
    private ResourceBundle myBundle = I18n.getI18n().getBaseBundle();

    public void registerObjectLocalizer(Class<?> type, IObjectLocalizer localizer) {
        myLocalizers.put(type, localizer);
    }

    public ResourceBundle getResourceBundle() {
        return myBundle;
    }

    public void setResourceBundle(ResourceBundle bundle) {
        myBundle = bundle;
    }

    public void localizeObject(Object object) {
        IObjectLocalizer chosen = null;
        for (Class<?> type = object.getClass(); type != null && chosen == null; type = type.getSuperclass()) {
            chosen = myLocalizers.get(type);
        }
        if (chosen != null) {
            chosen.localize(object, this);
        }
    }

    public void localizeObjectHierarchy(Iterator<?> objects) {
        while (objects.hasNext()) {
            localizeObject(objects.next());
        }
    }
}
