/* Stand-in for the host framework's user authentication add-listener request. */
package com.nokia.em.poseidon.services.userauthentication.event;

import com.nokia.em.poseidon.services.userauthentication.UserAuthenticationListener;

import java.util.EventObject;

public class AddListenerEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    private final transient UserAuthenticationListener myListener;

    public AddListenerEvent(Object source, UserAuthenticationListener listener) {
        super(source);
        myListener = listener;
    }

    public UserAuthenticationListener getListener() {
        return myListener;
    }
}
