/*
 * Stand-in for the host framework's progress operation: wraps an object so that each call through the
 * given interface runs with a wait cursor on the active window and has its failures logged.
 */
package com.nokia.em.poseidon.util.progressoperation;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.KeyboardFocusManager;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

public final class ProgressOperation {
    private ProgressOperation() {
    }

    /** Returns a proxy of the interface type that calls the operation. */
    public static <T> T createOperation(T operation, Class<T> type) {
        if (!type.isInterface()) {
            throw new IllegalArgumentException(type + " is not an interface");
        }
        Object proxy = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(operation, args);
            }
            Component window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
            Cursor oldCursor = window == null ? null : window.getCursor();
            if (window != null) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            try {
                return method.invoke(operation, args);
            } catch (InvocationTargetException e) {
                Logger.getLogger(ProgressOperation.class).error("Operation " + method.getName() + " failed",
                        e.getCause());
                throw e.getCause();
            } finally {
                if (window != null) {
                    window.setCursor(oldCursor);
                }
            }
        });
        return type.cast(proxy);
    }
}
