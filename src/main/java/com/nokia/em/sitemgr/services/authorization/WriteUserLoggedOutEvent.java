package com.nokia.em.sitemgr.services.authorization;

/**
 * Event that is fired for notifying user logged out
 * in case user has continue the work in read only mode
 *
 */
public class WriteUserLoggedOutEvent extends AuthorizationEvent {

    private static final long serialVersionUID = 2423040646803160311L;

    /**
     * Constructs an Event object with the given source.
     *
     * @param source source of this event
     */
    public WriteUserLoggedOutEvent(Object source) {
        // Carries nothing beyond its source, so listeners recognise it by its type alone.
        super(source);
    }
}
