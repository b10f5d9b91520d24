/* Stand-in for the host framework's snapshot module handler: decides which mediator modules a save includes. This one keeps each module's own selection. */
package com.nokia.em.poseidon.snapshot.view.handler;

import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;

import java.util.List;

public class DefaultModuleHandler {
    public DefaultModuleHandler() {
    }

    /** Sets the selection of the mediators' modules before a save. */
    public void selectModules(List<PSnapshotMediator> mediators) {
    }
}
