/* Stand-in for the host framework's configured operation: the host sets its bean properties, then invokes it. */
package com.nokia.em.poseidon.plugin.operation;

public interface Operation {
    void invoke();
}
