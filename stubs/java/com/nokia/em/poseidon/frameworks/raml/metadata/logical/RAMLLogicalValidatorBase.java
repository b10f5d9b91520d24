/* Stand-in for the host framework's RAML logical validator base: value conversions shared by validators. */
package com.nokia.em.poseidon.frameworks.raml.metadata.logical;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimalValidator;

public abstract class RAMLLogicalValidatorBase {

    /**
     * The value as shown to the user: a decimal's stored value is divided by the divisor,
     * multiplied by the multiplier and shifted (special values stay as they are); others as they are.
     */
    public static String getUIValue(RAMLParameter parameter) {
        String value = parameter.getValue();
        RAMLMetaParameter meta = parameter.getMetaData();
        if (value == null || meta == null || !(meta.getValueType() instanceof RAMLDecimal)) {
            return value;
        }
        RAMLDecimal type = (RAMLDecimal) meta.getValueType();
        double stored;
        try {
            stored = Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return value;
        }
        if (RAMLDecimalValidator.isSpecialValue(stored, type.getSpecialValues())) {
            return value;
        }
        BigDecimal shown = BigDecimal.valueOf(stored)
                .multiply(BigDecimal.valueOf(type.getMultiplier()))
                .divide(BigDecimal.valueOf(type.getDivisor()), 10, RoundingMode.HALF_UP)
                .add(BigDecimal.valueOf(type.getShift()))
                .stripTrailingZeros();
        return shown.scale() < 0 ? shown.setScale(0).toPlainString() : shown.toPlainString();
    }
}
