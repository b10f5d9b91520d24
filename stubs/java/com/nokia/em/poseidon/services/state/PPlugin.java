/* Stand-in for the host framework's state plug-in: an element plug-in that performs the states the host requests. */
package com.nokia.em.poseidon.services.state;

import com.nokia.em.poseidon.plugin.application.AppDescription;

public interface PPlugin extends PStateHolder {
    AppDescription getAppDescription();

    PStateInfo getStateInfo(PState desiredState);

    PState getState();
}
