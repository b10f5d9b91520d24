/* Stand-in for the host framework's RAML decimal type: a number shown scaled and shifted. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.util.ArrayList;
import java.util.List;

/**
 * A number stored as an integer: shown value = stored / divisor * multiplier + shift. Special values
 * are shown and stored as they are. The default is a shown value.
 */
public class RAMLDecimal extends RAMLSimpleType<Double> {
    private final Integer myMultiplier;
    private final Integer myDivisor;
    private final Double myShift;
    private final List<Double> mySpecialValues;

    public RAMLDecimal(RAMLDefaultValue<Double> defaultValue, Integer multiplier, Integer divisor, Double shift,
            List<Double> specialValues) {
        super(defaultValue);
        myMultiplier = multiplier;
        myDivisor = divisor;
        myShift = shift;
        mySpecialValues = new ArrayList<>(specialValues);
    }

    public Integer getMultiplier() {
        return myMultiplier;
    }

    public Integer getDivisor() {
        return myDivisor;
    }

    public Double getShift() {
        return myShift;
    }

    public List<Double> getSpecialValues() {
        return new ArrayList<>(mySpecialValues);
    }
}
