/*
 * Stand-in for the host framework's wizard page: one step of a wizard, kept in a group. The do-methods are
 * asked before the wizard moves and may refuse by returning false; the is-methods drive the buttons.
 */
package com.nokia.em.poseidon.frameworks.wizard;

import java.awt.Component;

public interface PWizardPage {
    String getName();

    /** Identifier of the page inside its group. */
    String getId();

    PWizardGroup getGroup();

    void setGroup(PWizardGroup group);

    /** A disabled page is skipped when moving through the wizard. */
    boolean isEnabled();

    void setEnabled(boolean enabled);

    /** Called when the page is about to become the current page. */
    boolean doActivate();

    boolean doNext();

    boolean doPrevious();

    boolean doFinish();

    boolean doCancel();

    String getHelpID();

    String getDescription();

    /** The component that shows the page, or null. */
    Component getPageView();

    boolean isNextEnabled();

    void setNextEnabled(boolean enabled);

    boolean isNextVisible();

    boolean isBackEnabled();

    boolean isBackVisible();

    boolean isFinishEnabled();

    boolean isFinishVisible();

    boolean isCancelEnabled();

    boolean isCancelVisible();

    void destroy();
}
