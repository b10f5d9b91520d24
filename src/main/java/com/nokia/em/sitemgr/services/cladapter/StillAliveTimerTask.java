/*
 * Logs at debug level how long the operation has been going on, each time the timer runs it.
 */
package com.nokia.em.sitemgr.services.cladapter;

import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * Runs at a fixed rate while a master step is going on, to tell that the operation is still alive.
 */
public class StillAliveTimerTask extends TimerTask {

    /**
     * Taken when the task is built, not when it first runs.
     */
    private final long myStarted = System.currentTimeMillis();

    @Override
    public void run() {
        Logger.getLogger(getClass()).debug("Operation still alive, " + (System.currentTimeMillis() - myStarted) + " ms");
    }
}
