/* Stand-in for the host framework's help request listener: told when help is asked for. */
package com.nokia.em.poseidon.help;

public interface PHelpRequestListener {
    void helpRequested(PHelpRequest event);
}
