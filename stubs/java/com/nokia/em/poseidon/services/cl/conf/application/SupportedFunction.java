/* Stand-in for the host framework's supported function entry: a function name. */
package com.nokia.em.poseidon.services.cl.conf.application;

public class SupportedFunction {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
