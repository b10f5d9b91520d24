package com.nokia.em.sitemgr.gui.shortcircuitbutton;

import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;
import com.nokia.widgets.buttons.PButton;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Action;

/**
 * This is a generic ShortCircuitButton for Poseidon GUI. ExecutableButton
 * extends the functionality of a PButton such that the action of the button is
 * short circuited when a particular Executable (specified by
 * ActionExecutionParam) associated with it is being executed. When the Executable is executed by
 * ActionExecutor (checkExecutable method in ActionExecutableMonitor),
 * the actionPerformed state of the button doesnt change (into fireActionPerformed).
 */

public class ExecutableButton extends PButton {
    /**
     * Stays empty when no parameters are given. Constructors only ever add to it, so the set of
     * monitored executables is fixed once the button is built.
     */
    private List<ActionExecutionParameter> myActionExecutionParameters = new ArrayList<ActionExecutionParameter>();

    public ExecutableButton(Action action, ActionExecutionParameter... actionExecutionParams) {
        super(action);
        // An explicit null varargs argument leaves the list empty instead of throwing.
        if (actionExecutionParams != null) {
            myActionExecutionParameters.addAll(Arrays.asList(actionExecutionParams));
        }
    }

    public ExecutableButton(String text, ActionExecutionParameter... actionExecutionParams) {
        super(text);
        if (actionExecutionParams != null) {
            myActionExecutionParameters.addAll(Arrays.asList(actionExecutionParams));
        }
    }

    /**
     * Uses the no-argument PButton constructor, so the button starts with no text and no Action.
     */
    public ExecutableButton(ActionExecutionParameter... actionExecutionParams) {
        if (actionExecutionParams != null) {
            myActionExecutionParameters.addAll(Arrays.asList(actionExecutionParams));
        }
    }

    /**
     * Overridden fireActionPerformed, that will be executed only when the
     * specified executable is not in progress.
     */
    @Override
    protected void fireActionPerformed(ActionEvent event) {
        // The whole list is passed as one Object[]. When checkExecutable returns false, the event
        // is dropped, so neither the Action nor any listener sees the click.
        if (!ActionExecutableMonitor.checkExecutable(myActionExecutionParameters.toArray())) {
            return;
        }
        super.fireActionPerformed(event);
    }
}
