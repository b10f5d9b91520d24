/*
 * Stand-in for the host framework's event service: hands events to every runtime object that has a
 * public processEvent(EventObject) method (an event processor added with PoseidonRuntime.addObject).
 */
package com.nokia.em.poseidon.services.event;

import java.util.EventObject;

public interface EventService {
    /** Delivers the event on the service's worker thread and returns at once. */
    void sendAsynchronousEvent(EventObject event);

    /** Delivers the event on the calling thread. */
    void sendSynchronousEvent(EventObject event);
}
