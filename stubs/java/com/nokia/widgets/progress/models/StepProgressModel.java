/* Stand-in for the widget library's step progress model: an ordered list of steps whose states fire property changes. */
package com.nokia.widgets.progress.models;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StepProgressModel extends AbstractProgressModel {
    private final List<StepProgressTask> mySteps = new CopyOnWriteArrayList<>();
    private boolean myEstimatedDurationVisible = true;
    private boolean myTimeFieldVisible = true;

    public void addStep(StepProgressTask task) {
        mySteps.add(task);
        firePropertyChange("steps", null, task);
    }

    /** The steps in the order they were added (a copy). */
    public List<StepProgressTask> getSteps() {
        return new ArrayList<>(mySteps);
    }

    /** Returns the step with the id, or null. */
    public StepProgressTask getStep(String id) {
        for (StepProgressTask task : mySteps) {
            if (task.getId().equals(id)) {
                return task;
            }
        }
        return null;
    }

    /** Removes all steps. */
    public void reset() {
        mySteps.clear();
        firePropertyChange("steps", null, null);
    }

    public void setStepDescription(String id, String description) {
        StepProgressTask task = getStep(id);
        if (task != null) {
            task.setDescription(description);
            firePropertyChange("step", null, task);
        }
    }

    public void startStep(String id) {
        setStatus(id, StepProgressTask.RUNNING);
    }

    public void cancelStep(String id) {
        setStatus(id, StepProgressTask.CANCELLED);
    }

    public void stopStep(String id, boolean succeeded) {
        setStatus(id, succeeded ? StepProgressTask.SUCCEEDED : StepProgressTask.FAILED);
    }

    public void setEstimatedDurationVisible(boolean visible) {
        boolean old = myEstimatedDurationVisible;
        myEstimatedDurationVisible = visible;
        firePropertyChange("estimatedDurationVisible", old, visible);
    }

    public boolean isEstimatedDurationVisible() {
        return myEstimatedDurationVisible;
    }

    public void setTimeFieldVisible(boolean visible) {
        boolean old = myTimeFieldVisible;
        myTimeFieldVisible = visible;
        firePropertyChange("timeFieldVisible", old, visible);
    }

    public boolean isTimeFieldVisible() {
        return myTimeFieldVisible;
    }

    private void setStatus(String id, int status) {
        StepProgressTask task = getStep(id);
        if (task != null) {
            task.setStatus(status);
            firePropertyChange("step", null, task);
        }
    }
}
