/* Stand-in for the widget library's validation exception: thrown by a validation listener for invalid text. */
package com.nokiasiemens.widgets.text;

public class PValidationException extends Exception {
    public PValidationException() {
        super();
    }
}
