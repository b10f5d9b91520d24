/* Stand-in for the host framework's view of one running host, as handed to service factories. */
package com.nokia.em.poseidon.core;

public interface ManagedPoseidon {
    <T> T getService(Class<T> serviceClass);
}
