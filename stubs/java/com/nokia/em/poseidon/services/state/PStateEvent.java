/* Stand-in for the host framework's state event: the desired state and, when a plug-in reports, that plug-in. */
package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

public class PStateEvent extends EventObject {
    private final PState myDesiredState;
    private final PPlugin myPlugin;

    public PStateEvent(Object source, PState desiredState) {
        this(source, desiredState, null);
    }

    public PStateEvent(Object source, PState desiredState, PPlugin plugin) {
        super(source == null ? "" : source);
        myDesiredState = desiredState;
        myPlugin = plugin;
    }

    public PState getDesiredState() {
        return myDesiredState;
    }

    public PPlugin getPPlugin() {
        return myPlugin;
    }
}
