package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * A service running the prevalidation.
 *
 */

public interface PrevalidationService extends Service {
    
    /** Indicates prevalidation is passed. */
    public static final int STATUS_OK = 0;
    
    /** Indicates prevalidation is failed. */
    public static final int STATUS_FAILED = 1;
    
    /** Print the results to the console. */
    public static final String RESULTS_TO_CONSOLE = "console";


    /**
     * Starts the validation.
     * @param aProduct the Product.
     * @param aSWVersion the SW Version.
     * @param aResultTarget the result target.
     * @param debug enable the debug mode.
     * @param aNonGUIMode GUI Mode flag.
     * @throws PrevalidationException exception.
     */
    void startValidation(String aProduct, String aSWVersion, 
            String aResultTarget, boolean debug, boolean aNonGUIMode) throws PrevalidationException;
        
    
    /**
     * Returns the Overall Status.
     * @return the overall status.
     */
    int getOverallStatus();
}
