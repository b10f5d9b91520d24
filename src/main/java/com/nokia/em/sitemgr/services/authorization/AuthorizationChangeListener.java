package com.nokia.em.sitemgr.services.authorization;

/**
 * Interface for listening on authorization changes
 *
 */
public interface AuthorizationChangeListener {

    /**
     * Called when authorization is changed.
     * @param event corresponding event
     */
    public void authorizationChanged(AuthorizationEvent event);
}
