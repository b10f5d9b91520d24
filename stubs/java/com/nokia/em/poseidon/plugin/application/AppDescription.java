/* Stand-in for the host framework's application description: the properties given in the configuration. */
package com.nokia.em.poseidon.plugin.application;

import java.util.Map;
import java.util.LinkedHashMap;

public class AppDescription {
    private final Map<String, Object> myProperties = new LinkedHashMap<>();

    public AppDescription(Map<String, String> properties) {
        myProperties.putAll(properties);
    }

    /** A description holding one property. */
    public AppDescription(String key, String value) {
        myProperties.put(key, value);
    }

    public void setProperty(String key, String value) {
        myProperties.put(key, value);
    }

    public String getStringProperty(String key) {
        Object value = myProperties.get(key);
        return value == null ? null : value.toString();
    }

    public String getInternalName() {
        return getStringProperty("internalName");
    }

    public Map<String, Object> getProperties() {
        return myProperties;
    }
}
