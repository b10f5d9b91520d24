/*
 * Stand-in for the host framework's wizard listener: told when the wizard moves, activates a page, finishes
 * or is cancelled.
 */
package com.nokia.em.poseidon.frameworks.wizard;

public interface PWizardListener {
    void nextNotify(PWizardEvent event);

    void previousNotify(PWizardEvent event);

    void activateNotify(PWizardEvent event);

    void finishNotify();

    void cancelNotify();
}
