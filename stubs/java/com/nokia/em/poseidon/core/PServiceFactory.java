/* Stand-in for the host framework's service factory: the host calls createNew to build a configured service. */
package com.nokia.em.poseidon.core;

public interface PServiceFactory {
    Object createNew(ManagedPoseidon poseidon);
}
