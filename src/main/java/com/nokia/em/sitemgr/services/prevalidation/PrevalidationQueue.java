package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * This class is the implementation of work queue at a per access mediator basis.Once the request will be enqueued, the status update should be posted in the event.
 *
 */
class PrevalidationQueue implements Callable<Boolean>{
    
    private final PrevalidationMediator myMediator;
    private final List<RAMLEntry> myEntries;
    private final PrevalidationResultHandler myResultHandler;
    
    /**
     * The Constructor.
     *
     * @param aMediator the mediator
     * @param aEntries the entries
     * @param aResultHandler the result handler
     */
    PrevalidationQueue(PrevalidationMediator aMediator, 
            List<RAMLEntry> aEntries, PrevalidationResultHandler aResultHandler) {
        
        myMediator = aMediator;
        myEntries = aEntries;
        myResultHandler = aResultHandler;
    }
    
    @Override
    public Boolean call() {
        // Entries are validated one at a time, in list order, on the calling thread. Results go to
        // the handler, not the return value.
        for (RAMLEntry config : myEntries) {
            myMediator.validate(config, myResultHandler);
        }
        
        // Returned whenever the loop completes. An exception from validate propagates out of call
        // instead.
        return Boolean.TRUE;
    }

}
