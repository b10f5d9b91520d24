/*
 * Lets a connection-information source be shut down through stop().
 */
package com.nokia.em.sitemgr.services.conninfo;

public interface ConnectionInfoProvider {

    void stop();
}
