/* Stand-in for the host framework's RAML cmData block: attributes, optional header and managed objects. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Holds the managed objects of one cmData element in file order. Managed objects created with a
 * cmData register in it; duplicates of a distName are kept (the first one answers lookups).
 */
public class RAMLCMData {
    private final Map<String, String> myAttributes = new LinkedHashMap<>();
    private final List<RAMLManagedObject> myMOs = new ArrayList<>();
    private final Map<String, RAMLManagedObject> myByDistName = new HashMap<>();
    private RAMLHeader myHeader;

    public RAMLCMData() {
    }

    /** A copy of the managed objects, in order. */
    public synchronized List<RAMLManagedObject> getMOs() {
        return new ArrayList<>(myMOs);
    }

    /** Adds the object (moving it out of any other cmData it belonged to). */
    public void addMO(RAMLManagedObject mo) {
        RAMLCMData old = mo.getCMData();
        if (old != null && old != this) {
            old.removeMO(mo);
        }
        mo.setCMData(this);
        register(mo);
    }

    synchronized void register(RAMLManagedObject mo) {
        for (RAMLManagedObject m : myMOs) {
            if (m == mo) {
                return;
            }
        }
        myMOs.add(mo);
        myByDistName.putIfAbsent(mo.getDistName(), mo);
    }

    /** Removes this very object (its children stay). */
    public synchronized void removeMO(RAMLManagedObject mo) {
        for (int i = 0; i < myMOs.size(); i++) {
            if (myMOs.get(i) == mo) {
                myMOs.remove(i);
                reindex(mo.getDistName());
                return;
            }
        }
    }

    /** Removes every object with this distName and every object below it. */
    public synchronized void removeMOs(String distName) {
        String prefix = distName + "/";
        myMOs.removeIf(mo -> mo.getDistName().equals(distName) || mo.getDistName().startsWith(prefix));
        myByDistName.keySet().removeIf(dn -> dn.equals(distName) || dn.startsWith(prefix));
    }

    private void reindex(String distName) {
        myByDistName.remove(distName);
        for (RAMLManagedObject m : myMOs) {
            if (m.getDistName().equals(distName)) {
                myByDistName.put(distName, m);
                return;
            }
        }
    }

    synchronized void clearMOs() {
        myMOs.clear();
        myByDistName.clear();
    }

    /** The (first) object with this distName, or null. */
    synchronized RAMLManagedObject getMO(String distName) {
        return myByDistName.get(distName);
    }

    public synchronized List<RAMLManagedObject> getMOsByClass(String moClass) {
        List<RAMLManagedObject> result = new ArrayList<>();
        for (RAMLManagedObject mo : myMOs) {
            if (mo.getMOClass().equals(moClass)) {
                result.add(mo);
            }
        }
        return result;
    }

    public synchronized RAMLManagedObject getMOByClassAndId(String moClass, String id) {
        for (RAMLManagedObject mo : myMOs) {
            if (mo.getMOClass().equals(moClass) && mo.getId().equals(id)) {
                return mo;
            }
        }
        return null;
    }

    public RAMLHeader getHeader() {
        return myHeader;
    }

    public void setHeader(RAMLHeader header) {
        myHeader = header;
    }

    public void setAttribute(String name, String value) {
        if (value == null) {
            myAttributes.remove(name);
        } else {
            myAttributes.put(name, value);
        }
    }

    static RAMLCMData read(Element e) {
        RAMLCMData cm = new RAMLCMData();
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            cm.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
        }
        for (Element child : RAMLFile.childElements(e, null)) {
            String name = RAMLFile.localName(child);
            if ("header".equals(name)) {
                cm.setHeader(RAMLHeader.read(child));
            } else if ("managedObject".equals(name)) {
                RAMLManagedObject.read(child, cm);
            }
        }
        return cm;
    }

    Element toElement(Document doc) {
        Element e = doc.createElement("cmData");
        for (Map.Entry<String, String> a : myAttributes.entrySet()) {
            e.setAttribute(a.getKey(), a.getValue());
        }
        if (myHeader != null) {
            e.appendChild(myHeader.toElement(doc));
        }
        for (RAMLManagedObject mo : getMOs()) {
            e.appendChild(mo.toElement(doc));
        }
        return e;
    }
}
