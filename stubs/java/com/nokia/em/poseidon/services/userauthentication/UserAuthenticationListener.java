/* Stand-in for the host framework's user authentication listener: receives the user authentication service's events. */
package com.nokia.em.poseidon.services.userauthentication;

import java.util.EventObject;

public interface UserAuthenticationListener {
    void processEvent(EventObject event);
}
