package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 * The implementor of this interface needs to act as the anchor
 * for a RAML representation(XML).
 * The implementation should ensure that this is a rooted object
 * implementation and after all the entries are enqueued, then the result handler
 * passed to each {@link #validate} API must be notified about
 * whether the overall status.
 * The entries to this implementation should be sent by enqueuing 
 * them to the prevalidation service.
 *
 */
public interface PrevalidationMediator {

    /**
     * This is the core API and every mediator must implement this API.
     * The entry must be validated by this API and take care of queuing
     * the next entry or update the overall result. 
     *
     * @param anEntry The entry to be validated.
     * @param aSourceResultHandler The action which must followed to notify the source about the status.
     */
      void validate(RAMLEntry anEntry, PrevalidationResultHandler aSourceResultHandler);

    /**
     * Gets the root object name.
     * @return The root object name.
     */
      String getRootObjectName();
   
}
