/* Stand-in for the host framework's wizard model interface: groups of pages, the current page and the notifications. */
package com.nokia.em.poseidon.frameworks.wizard;

import java.beans.PropertyChangeListener;
import java.util.List;

public interface PWizardModeling {
    List<PWizardGroup> getGroups();

    PWizardPage getCurrentPage();

    void setCurrentPage(PWizardPage page);

    PWizardPage getFirstPage();

    /** The first enabled page after the given one, or null. */
    PWizardPage getNextEnabledPage(PWizardPage page);

    /** The last enabled page before the given one, or null. */
    PWizardPage getPreviousEnabledPage(PWizardPage page);

    /** Text shown next to the wizard's name. */
    String getStatus();

    /** Title of the list of steps in the wizard view. */
    String getStepListTitle();

    void setStepListTitle(String title);

    void addPropertyChangeListener(PropertyChangeListener listener);

    void removePropertyChangeListener(PropertyChangeListener listener);

    void addWizardListener(PWizardListener listener);

    void removeWizardListener(PWizardListener listener);

    void fireNextNotify();

    void firePreviousNotify();

    void fireActivateNotify();

    void fireFinishNotify();

    void fireCancelNotify();

    void destroyModel();
}
