/* Stand-in for the host framework's UI helpers. */
package com.nokia.em.poseidon.services.ui;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class UIUtil {
    private UIUtil() {
    }

    public static void runAndWaitOnEDT(Runnable task) {
        if (SwingUtilities.isEventDispatchThread()) {
            task.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(task);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
