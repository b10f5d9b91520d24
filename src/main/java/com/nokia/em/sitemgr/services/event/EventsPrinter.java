package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.frameworks.print.PPrintableSection;

import java.util.List;

/**
 * The Interface EventsPrinter.
 *
 */
public interface EventsPrinter extends PPrintableSection {
    /**
     * Method to print the passed events information.
     * @param aEventsInfo The events information which needs to be printed.
     */
    void print(List aEventsInfo);
    
}
