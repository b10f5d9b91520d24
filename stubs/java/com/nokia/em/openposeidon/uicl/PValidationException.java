/* Stand-in for the host framework's UI class PValidationException: thrown by a validation listener for invalid text. */
package com.nokia.em.openposeidon.uicl;

public class PValidationException extends Exception {
    public PValidationException() {
        super();
    }
}
