/* Stand-in for the widget library's focus helpers. */
package com.nokia.widgets.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

public final class FocusUtils {
    private FocusUtils() {
    }

    /** Focuses the first focusable component inside the component, or the component itself. */
    public static void requestFocusFor(Component component) {
        if (component == null) {
            return;
        }
        Component target = null;
        if (component instanceof Container) {
            try {
                target = new LayoutFocusTraversalPolicy().getFirstComponent((Container) component);
            } catch (IllegalArgumentException e) {
                target = null;
            }
        }
        if (target == null || !target.requestFocusInWindow()) {
            component.requestFocusInWindow();
        }
    }
}
