/*
 * Stand-in for the host framework's event processor: an object that is handed framework events, such as a
 * request to close dialogs.
 */
package com.nokia.em.poseidon.frameworks.event;

import java.util.EventObject;

public interface EventProcessor {
    void processEvent(EventObject event);
}
