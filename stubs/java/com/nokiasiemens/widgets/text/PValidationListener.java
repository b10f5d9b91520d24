/* Stand-in for the widget library's validation listener: checks a text component's document on each change. */
package com.nokiasiemens.widgets.text;

public interface PValidationListener {
    /** Throws PValidationException when the document's text is not valid. */
    void validate(PValidationEvent event) throws PValidationException;
}
