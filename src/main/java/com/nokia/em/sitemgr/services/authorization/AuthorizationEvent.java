package com.nokia.em.sitemgr.services.authorization;

import java.util.EventObject;

/**
 * Base class for authorization events. Specific changes can be implemented as inheritances of this class.
 *
 */
public abstract class AuthorizationEvent extends EventObject {

    private static final long serialVersionUID = 6470791725455439668L;

    /**
     * Constructor for the AuthorizationEvent.
     * @param source object that has generated this event
     */
    public AuthorizationEvent(Object source) {
        // EventObject throws IllegalArgumentException for a null source, so every subclass needs a
        // non-null source.
        super(source);
    }
}
