/* Stand-in for the host framework's RAML item list: a list element holding item elements. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RAMLItemList extends RAMLList<RAMLItem> {

    public RAMLItemList() {
    }

    /** A copy of the items, in order. */
    public List<RAMLItem> getItems() {
        return copyOfListObjects();
    }

    /** A copy of the items, in order. */
    public List<RAMLItem> getAllItems() {
        return copyOfListObjects();
    }

    @Override
    void adopt(RAMLItem item) {
        for (RAMLParameter p : item.getParameters()) {
            adoptParameter(p);
        }
    }

    @Override
    Element elementOf(Document doc, RAMLItem item) {
        Element e = doc.createElement("item");
        for (RAMLParameter p : item.getParameters()) {
            e.appendChild(RAMLFile.parameterElement(doc, p));
        }
        return e;
    }
}
