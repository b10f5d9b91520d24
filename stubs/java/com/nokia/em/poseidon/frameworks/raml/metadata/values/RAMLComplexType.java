/* Stand-in for the host framework's RAML complex type: the named members of a list item. */
package com.nokia.em.poseidon.frameworks.raml.metadata.values;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

public class RAMLComplexType implements RAMLValue {
    private final List<RAMLMetaParameter> myParameters;

    public RAMLComplexType(List<RAMLMetaParameter> parameters) {
        myParameters = new ArrayList<>(parameters);
    }

    /** The member definitions, in order (a copy). */
    public List<RAMLMetaParameter> getParameters() {
        return new ArrayList<>(myParameters);
    }
}
