/* Stand-in for the widget library's validation event: names the document to validate. */
package com.nokiasiemens.widgets.text;

import java.util.EventObject;

import javax.swing.text.Document;

public class PValidationEvent extends EventObject {
    private final transient Document myDocument;

    public PValidationEvent(Object source, Document document) {
        super(source);
        myDocument = document;
    }

    public Document getDocument() {
        return myDocument;
    }
}
