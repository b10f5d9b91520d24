/* Stand-in for the host framework's shared worker pool. */
package com.nokia.em.poseidon.util.concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private final ExecutorService myPool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "pool");
        t.setDaemon(true);
        return t;
    });

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        myPool.execute(task);
    }
}
