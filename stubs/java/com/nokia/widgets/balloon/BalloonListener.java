/* Stand-in for the widget library's balloon listener: told when the user closes a balloon. */
package com.nokia.widgets.balloon;

public interface BalloonListener {
    /** Called when the user closes the balloon with its close button (not on close()). */
    void userClosedBalloon();
}
