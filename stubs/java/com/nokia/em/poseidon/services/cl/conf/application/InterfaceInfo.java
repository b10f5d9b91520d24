/* Stand-in for the host framework's element interface: an operation name and a 5-part version. */
package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.plugin.conf.ConfigurationException;
import com.nokia.em.poseidon.plugin.conf.Version;

public class InterfaceInfo {
    private String operation;
    private int[] version;

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    /**
     * @return a copy of the five version parts, or null when no version was set
     */
    public int[] getVersion() {
        return version == null ? null : version.clone();
    }

    /**
     * @param version "a.b.c.d.e"; fewer parts are padded with 0
     */
    public void setVersion(String version) throws ConfigurationException {
        this.version = new Version(version).getValueArray();
    }
}
