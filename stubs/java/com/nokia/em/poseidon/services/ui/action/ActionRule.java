/*
 * Stand-in for the host framework's action rule: a rule says whether the actions it is attached to are
 * enabled and visible; an action is enabled (visible) only while all its rules say so.
 */
package com.nokia.em.poseidon.services.ui.action;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class ActionRule {
    private final List<PoseidonAction> myActions = new CopyOnWriteArrayList<>();
    protected volatile boolean myEnabled = true;
    protected volatile boolean myVisible = true;

    public boolean isEnabled() {
        return myEnabled;
    }

    public boolean isVisible() {
        return myVisible;
    }

    public void setEnabled(boolean enabled) {
        myEnabled = enabled;
        update();
    }

    public void setVisible(boolean visible) {
        myVisible = visible;
        update();
    }

    /**
     * Lets the rule set the action's own values (e.g. its tool tip); called when the rule is attached and
     * whenever the rule changes.
     */
    public void updateAction(PoseidonAction action) {
    }

    void attach(PoseidonAction action) {
        myActions.add(action);
        updateAction(action);
    }

    void detach(PoseidonAction action) {
        myActions.remove(action);
    }

    private void update() {
        for (PoseidonAction action : myActions) {
            updateAction(action);
            action.applyRules();
        }
    }
}
