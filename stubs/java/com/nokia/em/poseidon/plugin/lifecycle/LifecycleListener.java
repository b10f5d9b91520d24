/* Stand-in for the host framework's life-cycle listener. */
package com.nokia.em.poseidon.plugin.lifecycle;

public interface LifecycleListener {
    void lifecycleUpdated(LifecycleStatus status);
}
