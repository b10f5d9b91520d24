/* Stand-in for the host framework's RAML simple type: a single value with an optional default. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

/** A single value (text when no subclass says otherwise); the default may be null. */
public class RAMLSimpleType<T> implements RAMLValue {
    private final RAMLDefaultValue<T> myDefault;

    public RAMLSimpleType(RAMLDefaultValue<T> defaultValue) {
        myDefault = defaultValue;
    }

    public RAMLDefaultValue<T> getDefaultValue() {
        return myDefault;
    }
}
