/* Stand-in for the host framework's block event: the UI is blocked or released during a long task. */
package com.nokia.em.poseidon.services.state;

import java.util.EventObject;

public class PBlockEvent extends EventObject {
    private final boolean myBlocked;

    public PBlockEvent(Object source, boolean blocked) {
        super(source);
        myBlocked = blocked;
    }

    public boolean isBlocked() {
        return myBlocked;
    }
}
