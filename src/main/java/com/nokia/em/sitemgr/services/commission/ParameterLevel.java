package com.nokia.em.sitemgr.services.commission;

/**
 * buildInfo handles all three values. Only COMMISSIONING_REPORT_DATA adds report sections around
 * the parameters.
 */
public enum ParameterLevel {
    /**
     * Requests commissioning data
     */
    COMMISSIONING_DATA,
    /**
     * Requests commissioning data intended for reporting and analyzing purposes
     */
    COMMISSIONING_REPORT_DATA,
    /**
     * Requests commissioning data intended for use in planning
     */
    DELTA_COMMISSIONING_DATA
}
