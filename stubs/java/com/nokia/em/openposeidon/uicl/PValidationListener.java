/* Stand-in for the host framework's UI class PValidationListener: checks a text component's document when it changes. */
package com.nokia.em.openposeidon.uicl;

public interface PValidationListener {
    /** Throws PValidationException when the document's text is not valid. */
    void validate(PValidationEvent event) throws PValidationException;
}
