/* Stand-in for the host framework's RAML managed object: one managedObject element. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * A managed object: class (optionally prefix:CLASS), distName (e.g. MRBTS-1/LNBTS-1), the other
 * attributes (version, operation, ...), parameters, lists and extensions. Its parent is the object
 * of its cmData whose distName is this distName without the last segment; its children are the
 * objects of its cmData below its distName. Methods returning lists return copies.
 */
public class RAMLManagedObject {
    private final String myDistName;
    private final String myMOClass;
    private final String myPrefix;
    private RAMLCMData myCMData;
    private final Map<String, String> myAttributes = new LinkedHashMap<>();
    private final Map<String, RAMLParameter> myParameters = new LinkedHashMap<>();
    private final Map<String, RAMLList<?>> myLists = new LinkedHashMap<>();
    private final List<RAMLExtension> myExtensions = new ArrayList<>();

    /** Creates the object and registers it in the given cmData (when not null). */
    public RAMLManagedObject(String distName, String moClass, RAMLCMData cmData) {
        myDistName = distName;
        int colon = moClass.lastIndexOf(':');
        myMOClass = colon < 0 ? moClass : moClass.substring(colon + 1);
        myPrefix = colon < 0 ? "" : moClass.substring(0, colon);
        myCMData = cmData;
        if (cmData != null) {
            cmData.register(this);
        }
    }

    public String getDistName() {
        return myDistName;
    }

    public String getMOClass() {
        return myMOClass;
    }

    /** The class prefix ("" when the class has none). */
    public String getMOClassPrefix() {
        return myPrefix;
    }

    /** The id of the last distName segment: the text after its first '-' ("" when there is none). */
    public String getId() {
        String last = myDistName.substring(myDistName.lastIndexOf('/') + 1);
        int dash = last.indexOf('-');
        return dash < 0 ? "" : last.substring(dash + 1);
    }

    public RAMLCMData getCMData() {
        return myCMData;
    }

    void setCMData(RAMLCMData cmData) {
        myCMData = cmData;
    }

    public String getVersion() {
        return myAttributes.get("version");
    }

    public void setVersion(String version) {
        setAttribute("version", version);
    }

    /** create, update, delete, auto, or null when the object has no operation. */
    public String getOperation() {
        return myAttributes.get("operation");
    }

    public void setOperation(String operation) {
        setAttribute("operation", operation);
    }

    /** Names of the attributes other than class and distName. */
    public List<String> getAttributeKeys() {
        return new ArrayList<>(myAttributes.keySet());
    }

    public String getAttribute(String key) {
        return myAttributes.get(key);
    }

    public void setAttribute(String key, String value) {
        if (value == null) {
            myAttributes.remove(key);
        } else {
            myAttributes.put(key, value);
        }
    }

    /* ---- tree ---- */

    public RAMLManagedObject getParentMO() {
        int slash = myDistName.lastIndexOf('/');
        if (myCMData == null || slash < 0) {
            return null;
        }
        return myCMData.getMO(myDistName.substring(0, slash));
    }

    /** Every object below this one, at any depth. */
    public List<RAMLManagedObject> getChildMOs() {
        return getChildMOs(Integer.MAX_VALUE);
    }

    /** The objects below this one down to the given depth (1: direct children). */
    public List<RAMLManagedObject> getChildMOs(int depth) {
        List<RAMLManagedObject> result = new ArrayList<>();
        if (myCMData == null) {
            return result;
        }
        String prefix = myDistName + "/";
        for (RAMLManagedObject mo : myCMData.getMOs()) {
            String dn = mo.getDistName();
            if (dn.startsWith(prefix) && segments(dn.substring(prefix.length())) <= depth) {
                result.add(mo);
            }
        }
        return result;
    }

    private static int segments(String path) {
        int count = 1;
        for (int i = 0; i < path.length(); i++) {
            if (path.charAt(i) == '/') {
                count++;
            }
        }
        return count;
    }

    public List<RAMLManagedObject> getChildMOsByClass(String moClass) {
        List<RAMLManagedObject> result = new ArrayList<>();
        for (RAMLManagedObject mo : getChildMOs()) {
            if (mo.getMOClass().equals(moClass)) {
                result.add(mo);
            }
        }
        return result;
    }

    /** This object and the objects below it that have the given class. */
    public List<RAMLManagedObject> getMOByClass(String moClass) {
        List<RAMLManagedObject> result = new ArrayList<>();
        if (myMOClass.equals(moClass)) {
            result.add(this);
        }
        result.addAll(getChildMOsByClass(moClass));
        return result;
    }

    /** This object or the first object below it with the given class and id, or null. */
    public RAMLManagedObject getMOByClassAndId(String moClass, String id) {
        for (RAMLManagedObject mo : getMOByClass(moClass)) {
            if (mo.getId().equals(id)) {
                return mo;
            }
        }
        return null;
    }

    /* ---- parameters ---- */

    public synchronized List<RAMLParameter> getParameters() {
        return new ArrayList<>(myParameters.values());
    }

    public synchronized RAMLParameter getParameter(String name) {
        return myParameters.get(name);
    }

    /** Adds the parameter or replaces the one with the same name. */
    public synchronized void setParameter(RAMLParameter parameter) {
        parameter.setRAMLManagedObject(this);
        myParameters.put(parameter.getName(), parameter);
    }

    public synchronized void removeParameter(String name) {
        myParameters.remove(name);
    }

    public synchronized void clearParameters() {
        myParameters.clear();
    }

    /* ---- lists ---- */

    public synchronized List<RAMLList<?>> getLists() {
        return new ArrayList<>(myLists.values());
    }

    /** A copy of the lists by name. */
    public synchronized Map<String, RAMLList<?>> getItemListsMap() {
        return new LinkedHashMap<>(myLists);
    }

    public synchronized RAMLList<?> getList(String name) {
        return myLists.get(name);
    }

    /** Adds the list or replaces the one with the same name; the list then belongs to this object. */
    public synchronized void addList(RAMLList<?> list) {
        list.setRAMLManagedObject(this);
        myLists.put(list.getName(), list);
    }

    public synchronized void removeList(String name) {
        myLists.remove(name);
    }

    public synchronized void clearLists() {
        myLists.clear();
    }

    /* ---- extensions ---- */

    public synchronized void addExtension(RAMLExtension extension) {
        myExtensions.add(extension);
    }

    /* ---- XML ---- */

    /** The managedObject element as indented XML (no declaration). */
    public String toXmlString() {
        Document doc = RAMLFile.newDocumentBuilder().newDocument();
        return RAMLFile.toXmlString(toElement(doc));
    }

    @Override
    public String toString() {
        return toXmlString();
    }

    static RAMLManagedObject read(Element e, RAMLCMData cmData) {
        RAMLManagedObject mo = new RAMLManagedObject(e.getAttribute("distName"), e.getAttribute("class"), cmData);
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            String name = attrs.item(i).getNodeName();
            if (!"class".equals(name) && !"distName".equals(name)) {
                mo.setAttribute(name, attrs.item(i).getNodeValue());
            }
        }
        for (Element child : RAMLFile.childElements(e, null)) {
            String name = RAMLFile.localName(child);
            if ("p".equals(name)) {
                mo.setParameter(RAMLFile.readParameter(child));
            } else if ("list".equals(name)) {
                mo.addList(RAMLList.read(child, mo));
            } else if ("extension".equals(name)) {
                mo.addExtension(RAMLExtension.read(child));
            }
        }
        return mo;
    }

    synchronized Element toElement(Document doc) {
        Element e = doc.createElement("managedObject");
        e.setAttribute("class", myPrefix.isEmpty() ? myMOClass : myPrefix + ":" + myMOClass);
        e.setAttribute("distName", myDistName);
        for (Map.Entry<String, String> a : myAttributes.entrySet()) {
            e.setAttribute(a.getKey(), a.getValue());
        }
        for (RAMLParameter p : myParameters.values()) {
            e.appendChild(RAMLFile.parameterElement(doc, p));
        }
        for (RAMLList<?> list : myLists.values()) {
            e.appendChild(list.toElement(doc));
        }
        for (RAMLExtension ext : myExtensions) {
            e.appendChild(ext.toElement(doc));
        }
        return e;
    }
}
