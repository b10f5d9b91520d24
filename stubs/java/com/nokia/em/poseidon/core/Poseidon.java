/* Stand-in for the host framework's view of a running host, as handed to helpers: its services by class. */
package com.nokia.em.poseidon.core;

public interface Poseidon {
    <T> T getService(Class<T> serviceClass);
}
