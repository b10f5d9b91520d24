/*
 * Stand-in for the host framework's event service implementation. Events go, in the order sent, to
 * the runtime objects with a public processEvent(EventObject) method; asynchronous ones on one worker
 * thread. A processor that throws is logged and the others still get the event.
 */
package com.nokia.em.poseidon.services.event;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.service.Service;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.EventObject;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

public class EventServiceImpl implements EventService, Service {
    private final Logger myLogger = Logger.getLogger(getClass());
    private ExecutorService myWorker;

    public synchronized void start() {
        if (myWorker == null) {
            myWorker = Executors.newSingleThreadExecutor(r -> {
                Thread thread = new Thread(r, "event-service");
                thread.setDaemon(true);
                return thread;
            });
        }
    }

    public synchronized void stop() {
        if (myWorker != null) {
            myWorker.shutdown();
            myWorker = null;
        }
    }

    public void sendAsynchronousEvent(final EventObject event) {
        ExecutorService worker;
        synchronized (this) {
            if (myWorker == null) {
                start();
            }
            worker = myWorker;
        }
        worker.execute(() -> deliver(event));
    }

    public void sendSynchronousEvent(EventObject event) {
        deliver(event);
    }

    private void deliver(EventObject event) {
        myLogger.debug("Delivering " + event);
        for (Object processor : PoseidonRuntime.getRuntime().getObjects(Object.class)) {
            Method method = processMethod(processor.getClass());
            if (method == null) {
                continue;
            }
            try {
                method.invoke(processor, event);
            } catch (InvocationTargetException e) {
                myLogger.error("Event processor " + processor + " failed on " + event, e.getCause());
            } catch (IllegalAccessException | RuntimeException e) {
                myLogger.error("Event processor " + processor + " cannot be called", e);
            }
        }
    }

    private static Method processMethod(Class<?> type) {
        Method method;
        try {
            method = type.getMethod("processEvent", EventObject.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
        try {
            // a public method of a non-public class (e.g. an anonymous processor) needs this
            method.setAccessible(true);
        } catch (RuntimeException e) {
            // stays as it is; the call may still be allowed
        }
        return method;
    }
}
