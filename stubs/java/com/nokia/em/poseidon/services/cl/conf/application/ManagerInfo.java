/* Stand-in for the host framework's manager info from cl.xml: type, information, functions. */
package com.nokia.em.poseidon.services.cl.conf.application;

public class ManagerInfo {
    private String type;
    private ManagerInformation managerInformation = new ManagerInformation();
    private SupportedFunctions supportedFunctions = new SupportedFunctions();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ManagerInformation getManagerInformation() {
        return managerInformation;
    }

    public void setManagerInformation(ManagerInformation managerInformation) {
        this.managerInformation = managerInformation;
    }

    public SupportedFunctions getSupportedFunctions() {
        return supportedFunctions;
    }

    public void setSupportedFunctions(SupportedFunctions supportedFunctions) {
        this.supportedFunctions = supportedFunctions;
    }
}
