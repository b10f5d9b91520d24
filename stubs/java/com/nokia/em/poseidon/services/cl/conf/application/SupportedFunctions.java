/* Stand-in for the host framework's list of special functions a manager supports. */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class SupportedFunctions {
    private final List<SupportedFunction> functions = new ArrayList<SupportedFunction>();

    public void addFunction(SupportedFunction function) {
        functions.add(function);
    }

    /**
     * @return the first function with this name, or null when there is none
     */
    public SupportedFunction getFunctionByName(String name) {
        for (SupportedFunction function : functions) {
            if (function.getName() != null && function.getName().equals(name)) {
                return function;
            }
        }
        return null;
    }
}
