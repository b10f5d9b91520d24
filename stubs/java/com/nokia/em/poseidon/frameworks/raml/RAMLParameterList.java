/* Stand-in for the host framework's RAML parameter list: a list element holding plain p values. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RAMLParameterList extends RAMLList<RAMLParameter> {

    public RAMLParameterList() {
    }

    /** A copy of the values, in order. */
    public List<RAMLParameter> getParameters() {
        return copyOfListObjects();
    }

    @Override
    void adopt(RAMLParameter p) {
        adoptParameter(p);
    }

    @Override
    Element elementOf(Document doc, RAMLParameter p) {
        return RAMLFile.parameterElement(doc, p);
    }
}
