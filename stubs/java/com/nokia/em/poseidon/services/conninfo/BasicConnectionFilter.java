/* Stand-in for the host framework's basic connection filter: accepts the events with one of the given statuses. */
package com.nokia.em.poseidon.services.conninfo;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;

public class BasicConnectionFilter implements ConnectionEventFilter {
    private final Set<ConnectionStatus> myStatuses = EnumSet.noneOf(ConnectionStatus.class);

    public BasicConnectionFilter(ConnectionStatus... statuses) {
        myStatuses.addAll(Arrays.asList(statuses));
    }

    public boolean accept(ConnectionEvent event) {
        return event != null && myStatuses.contains(event.getStatus());
    }
}
