/*
 * Declares a service contract for recording events identified by a type string, with overloads
 * that add an error flag, extra info or parameters.
 */
package com.nokia.em.sitemgr.services.event;

import com.nokia.em.poseidon.plugin.service.Service;

public interface EventService extends Service {
    public void addEvent(String type, c reason, boolean isError);

    public void addEvent(String type);

    public void addEventWithExtraInfo(String type, String[] aInfo);

    public void addEvent(String type, Object[] params);

    public void addEvent(String type, String params);
}
