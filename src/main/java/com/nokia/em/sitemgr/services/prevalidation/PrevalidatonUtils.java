package com.nokia.em.sitemgr.services.prevalidation;

/**
 * This utility provides various utility APIs to help in validation.
 *
 */
public final class PrevalidatonUtils {
    
    /**
     * Constructor.
     */
    private PrevalidatonUtils() {
        // NO OP
    }
    
    /**
     * Check whether the JVM is running in the Headless Mode. 
     * @return truth value indicating whether the vm runs in headless mode.
     */
    public static boolean isHeadlessMode() {
        // False when the property is unset or is anything other than "true", ignoring case.
        return Boolean.parseBoolean(System.getProperty("java.awt.headless"));
    }
}
