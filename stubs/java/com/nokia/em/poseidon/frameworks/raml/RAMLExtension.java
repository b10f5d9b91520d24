/* Stand-in for the host framework's RAML extension: a named extension element of a managed object. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/** Written as {@code <extension name="..."><p name="...">v</p></extension>}. */
public class RAMLExtension {
    private String myName;
    private final Map<String, RAMLParameter> myParameters = new LinkedHashMap<>();

    public RAMLExtension() {
    }

    public void setName(String name) {
        myName = name;
    }

    /** Adds the parameter or replaces the one with the same name. */
    public void setParameter(RAMLParameter parameter) {
        myParameters.put(parameter.getName(), parameter);
    }

    static RAMLExtension read(Element e) {
        RAMLExtension ext = new RAMLExtension();
        ext.myName = RAMLFile.attribute(e, "name");
        for (Element p : RAMLFile.childElements(e, "p")) {
            ext.setParameter(RAMLFile.readParameter(p));
        }
        return ext;
    }

    Element toElement(Document doc) {
        Element e = doc.createElement("extension");
        if (myName != null) {
            e.setAttribute("name", myName);
        }
        for (RAMLParameter p : myParameters.values()) {
            e.appendChild(RAMLFile.parameterElement(doc, p));
        }
        return e;
    }
}
