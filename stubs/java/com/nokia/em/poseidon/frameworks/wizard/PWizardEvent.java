/* Stand-in for the host framework's wizard event: the model it comes from, the current page and the page before it. */
package com.nokia.em.poseidon.frameworks.wizard;

import java.util.EventObject;

public class PWizardEvent extends EventObject {
    private final transient PWizardPage myPage;
    private final transient PWizardPage myPreviousPage;

    public PWizardEvent(Object source, PWizardPage page, PWizardPage previousPage) {
        super(source);
        myPage = page;
        myPreviousPage = previousPage;
    }

    public PWizardPage getPage() {
        return myPage;
    }

    public PWizardPage getPreviousPage() {
        return myPreviousPage;
    }
}
