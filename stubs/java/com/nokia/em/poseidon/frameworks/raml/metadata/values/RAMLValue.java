/* Stand-in for the host framework's RAML value type: the kind of value a parameter definition takes. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

/** Marker for value types: {@link RAMLSimpleType} (and its kinds) or {@link RAMLComplexType}. */
public interface RAMLValue {
}
