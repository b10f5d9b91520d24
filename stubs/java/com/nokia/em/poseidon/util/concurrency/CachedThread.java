/* Stand-in for the host framework's named worker thread. */
package com.nokia.em.poseidon.util.concurrency;

public class CachedThread extends Thread {
    public CachedThread() {
        super("cached");
    }

    public CachedThread(Runnable task, String name) {
        super(task, name);
    }
}
