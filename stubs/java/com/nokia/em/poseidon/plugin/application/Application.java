/* Stand-in for the host framework's application: an element plug-in that the host starts and closes. */
package com.nokia.em.poseidon.plugin.application;

public interface Application {
    AppDescription getDescription();

    void start();

    void stop();
}
