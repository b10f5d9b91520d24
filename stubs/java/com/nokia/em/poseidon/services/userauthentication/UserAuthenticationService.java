/*
 * Stand-in for the host framework's user authentication service. Everything goes in through
 * processEvent: AddListenerEvent / RemoveListenerEvent register listeners, GetCurrentStateEvent is
 * answered with a CurrentStateEvent to the listeners.
 */
package com.nokia.em.poseidon.services.userauthentication;

import java.util.EventObject;

public interface UserAuthenticationService {
    void processEvent(EventObject event);
}
