/* Stand-in for the host framework's RAML parameter definition (metadata of a parameter, list or object). */
package com.nokia.em.poseidon.frameworks.raml.metadata;

import java.util.ArrayList;
import java.util.List;

import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLBoolean;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLComplexType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDecimal;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLDefaultValue;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLSimpleType;
import com.nokia.em.poseidon.frameworks.raml.metadata.values.RAMLValue;

import org.w3c.dom.Element;

/**
 * A parameter definition. An 'unknown' definition (no metadata says anything about the name) is
 * a visible, commissionable, optional text parameter that nothing restricts.
 */
public class RAMLMetaParameter {
    private final String myName;
    private String myFullName;
    private RAMLValue myValueType = new RAMLSimpleType<String>(null);
    private boolean myMandatory;
    private boolean myHidden;
    private boolean myVisibleInGUI = true;
    private boolean myCommissionable = true;
    private boolean mySetByTheSystem;
    private boolean myUnModifiable;
    private boolean myUnChangeable;
    private boolean myDefaultNoGuiSupport;
    private final List<RAMLInterface> myInterfaces = new ArrayList<>();

    /** An 'unknown' definition for the given name. */
    public RAMLMetaParameter(String name) {
        myName = name;
        myFullName = name;
    }

    public String getName() {
        return myName;
    }

    /** The name shown to the user (the name when the metadata gives none). */
    public String getFullName() {
        return myFullName;
    }

    public RAMLValue getValueType() {
        return myValueType;
    }

    public boolean isMandatory() {
        return myMandatory;
    }

    public boolean isOptional() {
        return !myMandatory;
    }

    public boolean isHidden() {
        return myHidden;
    }

    public boolean isVisibleInGUI() {
        return myVisibleInGUI && !myHidden;
    }

    public boolean isCommissionable() {
        return myCommissionable;
    }

    public boolean isSetByTheSystem() {
        return mySetByTheSystem;
    }

    public boolean isUnModifiable() {
        return myUnModifiable;
    }

    public boolean isUnChangeable() {
        return myUnChangeable;
    }

    public boolean hasDefaultNoGuiSupport() {
        return myDefaultNoGuiSupport;
    }

    public List<RAMLInterface> getInterfaces() {
        return new ArrayList<>(myInterfaces);
    }

    /** Reads a definition element (see {@link RAMLMetaDataFile} for the attributes). */
    static RAMLMetaParameter read(Element e, String name) {
        RAMLMetaParameter p = new RAMLMetaParameter(name);
        if (e.hasAttribute("fullName")) {
            p.myFullName = e.getAttribute("fullName");
        }
        p.myMandatory = flag(e, "mandatory", false);
        p.myHidden = flag(e, "hidden", false);
        p.myVisibleInGUI = flag(e, "visible", true);
        p.myCommissionable = flag(e, "commissionable", true);
        p.mySetByTheSystem = flag(e, "setBySystem", false);
        p.myUnModifiable = flag(e, "unmodifiable", false);
        p.myUnChangeable = flag(e, "unchangeable", false);
        p.myDefaultNoGuiSupport = flag(e, "defaultNoGui", false);
        for (Element i : RAMLMetaDataFile.childElements(e, "interface")) {
            p.myInterfaces.add(new RAMLInterface(i.getAttribute("source"), i.getAttribute("target"),
                    flag(i, "bidirectional", false)));
        }
        p.myValueType = readType(e);
        return p;
    }

    private static RAMLValue readType(Element e) {
        List<Element> members = RAMLMetaDataFile.childElements(e, "p");
        String type = e.getAttribute("type");
        String def = e.hasAttribute("default") ? e.getAttribute("default") : null;
        if (!members.isEmpty() || "complex".equals(type)) {
            List<RAMLMetaParameter> list = new ArrayList<>();
            for (Element m : members) {
                list.add(read(m, m.getAttribute("name")));
            }
            return new RAMLComplexType(list);
        }
        if ("boolean".equals(type)) {
            return new RAMLBoolean(def == null ? null : new RAMLDefaultValue<>(Boolean.valueOf(def.trim())));
        }
        if ("decimal".equals(type) || "integer".equals(type)) {
            List<Double> specials = new ArrayList<>();
            for (String s : e.getAttribute("special").split(",")) {
                if (!s.trim().isEmpty()) {
                    specials.add(Double.valueOf(s.trim()));
                }
            }
            return new RAMLDecimal(def == null ? null : new RAMLDefaultValue<>(Double.valueOf(def.trim())),
                    Integer.valueOf(attribute(e, "multiplier", "1")), Integer.valueOf(attribute(e, "divisor", "1")),
                    Double.valueOf(attribute(e, "shift", "0")), specials);
        }
        return new RAMLSimpleType<>(def == null ? null : new RAMLDefaultValue<>(def));
    }

    private static String attribute(Element e, String name, String absent) {
        return e.hasAttribute(name) ? e.getAttribute(name).trim() : absent;
    }

    private static boolean flag(Element e, String name, boolean absent) {
        return e.hasAttribute(name) ? Boolean.parseBoolean(e.getAttribute(name).trim()) : absent;
    }

    @Override
    public String toString() {
        return "RAMLMetaParameter " + myName;
    }
}
