/*
 * Stand-in for the host framework's element entry in cl.xml: an element (name, internal name)
 * and the interfaces it offers.
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import java.util.ArrayList;
import java.util.List;

public class ElementInfo {
    private String name;
    private String internalName;
    private final List<InterfaceInfo> interfaces = new ArrayList<InterfaceInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInternalName() {
        return internalName;
    }

    public void setInternalName(String internalName) {
        this.internalName = internalName;
    }

    public void addInterface(InterfaceInfo info) {
        interfaces.add(info);
    }

    /**
     * @return the versions of the interfaces for this operation, in document order
     */
    public List<int[]> getInterfaceVersions(String operation) {
        List<int[]> versions = new ArrayList<int[]>();
        for (InterfaceInfo info : interfaces) {
            if (info.getOperation() != null && info.getOperation().equals(operation) && info.getVersion() != null) {
                versions.add(info.getVersion());
            }
        }
        return versions;
    }
}
