/* Stand-in for the widget library's about box model: named texts and values an about box shows. */
package com.nokia.widgets.about;

import java.util.HashMap;
import java.util.Map;

public class AboutBoxModel {
    private final Map<String, Object> myProperties = new HashMap<>();

    /** Sets a property; a null value removes it. */
    public void setProperty(String key, Object value) {
        if (value == null) {
            myProperties.remove(key);
        } else {
            myProperties.put(key, value);
        }
    }

    /** Returns the property, or null when it is not set. */
    public Object getProperty(String key) {
        return myProperties.get(key);
    }
}
