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
     * @param scfURL URL of the plan file to validate.
     * @param resultURL URL of the report file, or RESULTS_TO_CONSOLE.
     * @param deltaUrl URL of the delta file for optimization; may be empty.
     * @param skipDeltaOptimization true to validate without delta optimization.
     * @param rIdFlag true to write relationship ids to the report.
     * @throws PrevalidationException exception.
     */
    void startValidation(String scfURL, String resultURL, 
            String deltaUrl, boolean skipDeltaOptimization, boolean rIdFlag) throws PrevalidationException;
        
    
    /**
     * Returns the Overall Status.
     * @return the overall status.
     */
    int getOverallStatus();
}
