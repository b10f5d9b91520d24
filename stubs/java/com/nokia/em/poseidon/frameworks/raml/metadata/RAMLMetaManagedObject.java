/* Stand-in for the host framework's RAML managed object definition (metadata of one object class). */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class RAMLMetaManagedObject {
    private final String myClassName;
    private final RAMLMetaParameter myInstanceParameter;
    private final Map<String, RAMLMetaParameter> myParameters = new LinkedHashMap<>();

    RAMLMetaManagedObject(Element e) {
        myClassName = e.getAttribute("class");
        myInstanceParameter = RAMLMetaParameter.read(e, myClassName);
        for (Element p : RAMLMetaDataFile.childElements(e, "p")) {
            myParameters.put(p.getAttribute("name"), RAMLMetaParameter.read(p, p.getAttribute("name")));
        }
    }

    public String getClassName() {
        return myClassName;
    }

    /** The definition of the object itself (e.g. whether the system creates it). */
    public RAMLMetaParameter getInstanceParameter() {
        return myInstanceParameter;
    }

    /** The definition of a parameter or list of this class, or null when there is none. */
    public RAMLMetaParameter getMetaParameter(String name) {
        return myParameters.get(name);
    }

    public List<RAMLMetaParameter> getMetaParameters() {
        return new ArrayList<>(myParameters.values());
    }
}
