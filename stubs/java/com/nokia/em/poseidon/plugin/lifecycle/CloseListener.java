/* Stand-in for the host framework's close veto: every listener must agree before the host closes. */
package com.nokia.em.poseidon.plugin.lifecycle;

public interface CloseListener {
    boolean isClosePossible();
}
