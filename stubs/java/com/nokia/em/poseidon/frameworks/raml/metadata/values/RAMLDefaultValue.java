/* Stand-in for the host framework's RAML default value: the default of a parameter definition. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

public class RAMLDefaultValue<T> {
    private final T myValue;

    public RAMLDefaultValue(T value) {
        myValue = value;
    }

    public T getValue() {
        return myValue;
    }

    @Override
    public String toString() {
        return String.valueOf(myValue);
    }
}
