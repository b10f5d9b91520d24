/*
 * Stand-in for the host framework's action: named by its class's simple name, grouped, controlled by
 * rules; actionPerformed hands on to actionExecuted.
 */
package com.nokia.em.poseidon.services.ui.action;

import java.awt.event.ActionEvent;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

public class PoseidonAction extends AbstractAction {
    private final List<ActionRule> myRules = new CopyOnWriteArrayList<>();
    private String myGroup;

    public PoseidonAction(String name) {
        super(name);
    }

    public PoseidonAction(String name, String group) {
        super(name);
        myGroup = group;
    }

    public String getGroup() {
        return myGroup;
    }

    public void actionPerformed(ActionEvent event) {
        actionExecuted(event);
    }

    /** What the action does; an action that overrides actionPerformed need not override this. */
    public void actionExecuted(ActionEvent event) {
    }

    public void addRule(ActionRule rule) {
        if (rule != null && !myRules.contains(rule)) {
            myRules.add(rule);
            rule.attach(this);
            applyRules();
        }
    }

    public void removeRules() {
        for (ActionRule rule : myRules) {
            rule.detach(this);
        }
        myRules.clear();
        applyRules();
    }

    void applyRules() {
        boolean enabled = true;
        boolean visible = true;
        for (ActionRule rule : myRules) {
            enabled &= rule.isEnabled();
            visible &= rule.isVisible();
        }
        final boolean isEnabled = enabled;
        final boolean isVisible = visible;
        Runnable apply = () -> {
            setEnabled(isEnabled);
            putValue("visible", isVisible);
        };
        if (SwingUtilities.isEventDispatchThread()) {
            apply.run();
        } else {
            SwingUtilities.invokeLater(apply);
        }
    }
}
