/*
 * Stand-in for the host framework's idle tracker: watches the user's key and mouse input in the
 * program's windows and tells a listener once the user has been idle for its time-out. The system
 * property "standin.idle.seconds" replaces every time-out (to try the idle disconnect quickly).
 */
package com.nokia.em.poseidon.util.timer;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.apache.log4j.Logger;

public final class SwingIdleTracker {
    private static final SwingIdleTracker INSTANCE = new SwingIdleTracker();
    /** Listener to its time-out in milliseconds. */
    private final Map<ActionListener, Long> myTimeouts = new ConcurrentHashMap<>();
    /** Listeners already told about the present idle period. */
    private final Map<ActionListener, Boolean> myFired = new ConcurrentHashMap<>();
    private volatile long myLastActivity = System.currentTimeMillis();
    private Timer myTimer;
    private boolean myListening;

    private SwingIdleTracker() {
    }

    public static SwingIdleTracker getInstance() {
        return INSTANCE;
    }

    /** Tells the listener (on the event thread) when there has been no input for the time-out in seconds. */
    public synchronized void addTimeOutListener(ActionListener listener, long timeoutSeconds) {
        long seconds = Long.getLong("standin.idle.seconds", timeoutSeconds);
        myTimeouts.put(listener, Math.max(1, seconds) * 1000L);
        myFired.remove(listener);
        myLastActivity = System.currentTimeMillis();
        start();
    }

    public synchronized void removeTimeOutListener(ActionListener listener) {
        myTimeouts.remove(listener);
        myFired.remove(listener);
        if (myTimeouts.isEmpty() && myTimer != null) {
            myTimer.stop();
        }
    }

    /** Milliseconds since the last key or mouse input. */
    public long getIdleTime() {
        return System.currentTimeMillis() - myLastActivity;
    }

    private void start() {
        if (!myListening) {
            try {
                AWTEventListener activity = event -> {
                    myLastActivity = System.currentTimeMillis();
                    myFired.clear();
                };
                Toolkit.getDefaultToolkit().addAWTEventListener(activity,
                        AWTEvent.KEY_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
                                | AWTEvent.MOUSE_WHEEL_EVENT_MASK);
                myListening = true;
            } catch (RuntimeException e) {
                Logger.getLogger(getClass()).warn("User input cannot be watched", e);
            }
        }
        Runnable startTimer = () -> {
            synchronized (this) {
                if (myTimer == null) {
                    myTimer = new Timer(1000, e -> check());
                }
                if (!myTimeouts.isEmpty() && !myTimer.isRunning()) {
                    myTimer.start();
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            startTimer.run();
        } else {
            SwingUtilities.invokeLater(startTimer);
        }
    }

    private void check() {
        long idle = getIdleTime();
        for (Map.Entry<ActionListener, Long> entry : myTimeouts.entrySet()) {
            ActionListener listener = entry.getKey();
            if (idle >= entry.getValue() && myFired.putIfAbsent(listener, Boolean.TRUE) == null) {
                listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "idleTimeout"));
            }
        }
    }
}
