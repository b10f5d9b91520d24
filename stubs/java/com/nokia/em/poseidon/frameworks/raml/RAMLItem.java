/* Stand-in for the host framework's RAML item: one item element of a list, holding named parameters. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;

/** An item; equal to another item holding equal parameters in the same order. */
public class RAMLItem {
    private final List<RAMLParameter> myParameters = new ArrayList<>();

    public RAMLItem() {
    }

    public synchronized void addParameter(RAMLParameter parameter) {
        myParameters.add(parameter);
    }

    /** A copy of the parameters, in order. */
    public synchronized List<RAMLParameter> getParameters() {
        return new ArrayList<>(myParameters);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RAMLItem && getParameters().equals(((RAMLItem) o).getParameters());
    }

    @Override
    public int hashCode() {
        return getParameters().hashCode();
    }

    @Override
    public String toString() {
        return "item" + getParameters();
    }
}
