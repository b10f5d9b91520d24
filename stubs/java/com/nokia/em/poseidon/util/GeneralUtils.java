/* Stand-in for the host framework's general helpers. */
package com.nokia.em.poseidon.util;

import java.awt.GraphicsEnvironment;

public final class GeneralUtils {
    private GeneralUtils() {
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isHeadlessMode() {
        return GraphicsEnvironment.isHeadless();
    }
}
