/* Stand-in for the host framework's state error: a state change that cannot be carried out. */
package com.nokia.em.poseidon.services.state;

public class PStateException extends RuntimeException {
    public PStateException(String message) {
        super(message);
    }
}
