/* Stand-in for the host framework's command-line parameters: "-name value value ..." pairs, in order. */
package com.nokia.em.poseidon.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PCmdLineParams {
    private final Map<String, List<String>> myValues = new LinkedHashMap<>();

    public PCmdLineParams(String[] args) {
        String name = null;
        for (String arg : args) {
            if (arg.startsWith("-") && arg.length() > 1) {
                name = arg.substring(1);
                myValues.computeIfAbsent(name, k -> new ArrayList<>());
            } else if (name != null) {
                myValues.get(name).add(arg);
            }
        }
    }

    public boolean isDefined(String name) {
        return myValues.containsKey(name);
    }

    /** The values of a parameter, as a list the caller may change; null when it is not given. */
    public List<String> getValues(String name) {
        List<String> values = myValues.get(name);
        return values == null ? null : new ArrayList<>(values);
    }

    public String getFirstValue(String name) {
        List<String> values = myValues.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public void storeParamValues(String name, List<String> values) {
        myValues.put(name, new ArrayList<>(values));
    }

    public int size() {
        return myValues.size();
    }
}
