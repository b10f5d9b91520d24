/* Stand-in for the host framework's RAML decimal validator: checks of decimal values. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.util.List;

public final class RAMLDecimalValidator {
    private RAMLDecimalValidator() {
    }

    /** True when the value is one of the special values. */
    public static boolean isSpecialValue(double value, List<Double> specialValues) {
        if (specialValues != null) {
            for (Double special : specialValues) {
                if (special != null && Double.compare(special, value) == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
