/*
 * Stand-in for the host framework's factory of parameter-editing components; of it only the kind of
 * commissioning that the edit components are made for is used.
 */
package com.nokia.em.poseidon.gui.raml.edit;

public final class RAMLEditComponentFactory {
    /** The kinds of commissioning. */
    public enum COMMISSIONING_TYPE {
        MANUAL, PLANNED, TEMPLATE, RECONFIGURATION
    }

    private static volatile COMMISSIONING_TYPE theCommissioningType = COMMISSIONING_TYPE.MANUAL;

    private RAMLEditComponentFactory() {
    }

    public static void setCommissioningType(COMMISSIONING_TYPE type) {
        theCommissioningType = type;
    }

    public static COMMISSIONING_TYPE getCommissioningType() {
        return theCommissioningType;
    }
}
