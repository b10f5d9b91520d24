/* Stand-in for the host framework's UI class PValidationEvent: names the document of a text component to validate. */
package com.nokia.em.openposeidon.uicl;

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
