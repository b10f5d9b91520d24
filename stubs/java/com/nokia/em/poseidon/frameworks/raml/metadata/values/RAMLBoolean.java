/* Stand-in for the host framework's RAML boolean type. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

public class RAMLBoolean extends RAMLSimpleType<Boolean> {

    public RAMLBoolean(RAMLDefaultValue<Boolean> defaultValue) {
        super(defaultValue);
    }
}
