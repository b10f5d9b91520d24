/* Stand-in for the host framework's receiver of the user's answer to a confirmation request. */
package com.nokia.em.poseidon.services.cl;

public interface ConfirmationListener {
    void confirmationSelected(ConfirmationAction action);
}
