/* Stand-in for the host framework's state manager service. */
package com.nokia.em.poseidon.services.state;

public interface PStateManager {
    void requestStateChange(PStateEvent event);

    void abortStateChange(PStateEvent event);

    /** A plug-in reports its progress towards the desired state; the manager hands it to holders and listeners. */
    void reportState(PStateEvent event);

    PState getCurrentState();

    PState getPreviousState();

    PPlugin getMaster();

    void addPlugin(PPlugin plugin, boolean master);

    void removePlugin(PPlugin plugin);

    void addStateHolder(PStateHolder holder);

    void removeStateHolder(PStateHolder holder);

    void addStateListener(PStateListener listener);

    void removeStateListener(PStateListener listener);

    void block(PBlockEvent event);
}
