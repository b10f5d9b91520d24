package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;

/**
 * All prevalidatior mediator tests will have their own logic on how the validation
 * has to be done and the mediator class has to do the job. Once the job is complete or
 * it abandons the job, it must notify anyone who is interested in its result.
 * So for this reason a result handler is being passed to the mediators when a job 
 * has to be assigned.
 * The mediator implementation must ensure to notify the result handler about the status.
 *
 */
public interface PrevalidationResultHandler {

     /**
      * Handles the validation result. This must the API that a mediation object
      * must notify about the its result.
     *
     * @param aContext the context
     */
    void handleValidationResult(RAMLValidationContext aContext);
}
