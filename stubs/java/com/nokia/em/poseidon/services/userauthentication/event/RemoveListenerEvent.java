/* Stand-in for the host framework's user authentication remove-listener request. */
package com.nokia.em.poseidon.services.userauthentication.event;

import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;

import java.util.EventObject;

public class RemoveListenerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient UserAuthenticationListener myListener;

    public RemoveListenerEvent(Object source, UserAuthenticationListener listener) {
        super(source);
        myListener = listener;
    }

    public UserAuthenticationListener getListener() {
        return myListener;
    }
}
