/* Stand-in for the host framework's service life-cycle: the host calls start on first use and stop on close. */
package com.nokia.em.poseidon.plugin.service;

public interface Service {
    void start();

    void stop();
}
