/* Stand-in for the widget library's progress bar model: the text, state and animation settings of one progress bar. */
package com.nokia.widgets.progress.models;

public class ProgressBarModel extends AbstractProgressModel {
    private int myAnimationDirection = 1;
    private boolean myProgressTextVisible;
    private String myProgressText = "";
    private int myProgressState;

    /** 1 animates left to right, -1 right to left. */
    public void setIndeterminatedAnimationDirection(int direction) {
        int old = myAnimationDirection;
        myAnimationDirection = direction;
        firePropertyChange("indeterminatedAnimationDirection", old, direction);
    }

    public int getIndeterminatedAnimationDirection() {
        return myAnimationDirection;
    }

    public void setProgressTextVisibile(boolean visible) {
        boolean old = myProgressTextVisible;
        myProgressTextVisible = visible;
        firePropertyChange("progressTextVisible", old, visible);
    }

    public boolean isProgressTextVisible() {
        return myProgressTextVisible;
    }

    public void setProgressText(String text) {
        String old = myProgressText;
        myProgressText = text;
        firePropertyChange("progressText", old, text);
    }

    public String getProgressText() {
        return myProgressText;
    }

    /** 0 while running; any other value means finished, and the bar is shown full. */
    public void setProgressState(int state) {
        int old = myProgressState;
        myProgressState = state;
        firePropertyChange("progressState", old, state);
    }

    public int getProgressState() {
        return myProgressState;
    }
}
