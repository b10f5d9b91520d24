/*
 * Stand-in for the host framework's timer service: runs tasks again and again at a fixed period on a
 * background thread.
 */
package com.nokia.em.poseidon.util.timer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public final class TimerService {
    private static final TimerService INSTANCE = new TimerService();
    private final Map<Runnable, ScheduledFuture<?>> myTasks = new ConcurrentHashMap<>();
    private final ScheduledExecutorService myExecutor = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TimerService");
        thread.setDaemon(true);
        return thread;
    });

    private TimerService() {
    }

    public static TimerService getInstance() {
        return INSTANCE;
    }

    /** Runs the task now and then every period milliseconds until stopTimer; a running task is restarted. */
    public void startTimer(Runnable task, long periodMillis) {
        stopTimer(task);
        myTasks.put(task, myExecutor.scheduleAtFixedRate(() -> {
            try {
                task.run();
            } catch (RuntimeException e) {
                Logger.getLogger(TimerService.class).error("Timer task failed", e);
            }
        }, 0, Math.max(1, periodMillis), TimeUnit.MILLISECONDS));
    }

    public void stopTimer(Runnable task) {
        ScheduledFuture<?> future = myTasks.remove(task);
        if (future != null) {
            future.cancel(false);
        }
    }

    public boolean isRunning(Runnable task) {
        return myTasks.containsKey(task);
    }
}
