/* Stand-in for the host framework's snapshot module: one part of a mediator's data that can be chosen for saving. */
package com.nokia.em.poseidon.services.snapshot;

public class PSaveSnapshotModules {
    private final String myModuleId;
    private final String myValue;
    private volatile boolean myModuleSelected;

    public PSaveSnapshotModules(String moduleId, String value, boolean selected) {
        myModuleId = moduleId;
        myValue = value;
        myModuleSelected = selected;
    }

    public String getModuleId() {
        return myModuleId;
    }

    public String getValue() {
        return myValue;
    }

    public boolean isModuleSelected() {
        return myModuleSelected;
    }

    public void setModuleSelected(boolean selected) {
        myModuleSelected = selected;
    }

    @Override
    public String toString() {
        return myModuleId + "=" + myValue + (myModuleSelected ? " (selected)" : "");
    }
}
