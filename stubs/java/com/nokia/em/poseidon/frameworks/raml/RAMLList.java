/* Stand-in for the host framework's RAML list: a named list element of a managed object. */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A named list: of plain p values ({@link RAMLParameterList}) or of items ({@link RAMLItemList}).
 * Two lists are equal when they are of the same kind, have the same name and equal elements in order.
 */
public abstract class RAMLList<T> {
    private String myName;
    private RAMLManagedObject myManagedObject;
    private final List<T> myObjects = new ArrayList<>();

    public String getName() {
        return myName;
    }

    public void setName(String name) {
        myName = name;
    }

    public RAMLManagedObject getManagedObject() {
        return myManagedObject;
    }

    public synchronized void setRAMLManagedObject(RAMLManagedObject mo) {
        myManagedObject = mo;
        for (T o : myObjects) {
            adopt(o);
        }
    }

    public synchronized void add(T object) {
        myObjects.add(object);
        adopt(object);
    }

    public synchronized int size() {
        return myObjects.size();
    }

    /** A copy of the elements, in order. */
    public synchronized List<T> copyOfListObjects() {
        return new ArrayList<>(myObjects);
    }

    /** The list's definition from the attached metadata, or an 'unknown' definition; never null. */
    public RAMLMetaParameter getMetaData() {
        RAMLManagedObject mo = myManagedObject;
        return RAMLMetaDataFile.findMetaParameter(mo == null ? null : mo.getVersion(),
                mo == null ? null : mo.getMOClass(), null, myName);
    }

    /** Gives an element's parameters this list's object and name when they have none. */
    abstract void adopt(T object);

    abstract Element elementOf(Document doc, T object);

    void adoptParameter(RAMLParameter p) {
        if (p.getManagedObject() == null) {
            p.setRAMLManagedObject(myManagedObject);
        }
        if (p.getListName() == null) {
            p.setListName(myName);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        RAMLList<?> other = (RAMLList<?>) o;
        return Objects.equals(myName, other.myName) && copyOfListObjects().equals(other.copyOfListObjects());
    }

    @Override
    public int hashCode() {
        return Objects.hash(myName, copyOfListObjects());
    }

    @Override
    public String toString() {
        return myName + copyOfListObjects();
    }

    static RAMLList<?> read(Element e, RAMLManagedObject mo) {
        String name = RAMLFile.attribute(e, "name");
        if (!RAMLFile.childElements(e, "item").isEmpty()) {
            RAMLItemList list = new RAMLItemList();
            list.setName(name);
            list.setRAMLManagedObject(mo);
            for (Element item : RAMLFile.childElements(e, "item")) {
                RAMLItem ramlItem = new RAMLItem();
                for (Element p : RAMLFile.childElements(item, "p")) {
                    ramlItem.addParameter(RAMLFile.readParameter(p));
                }
                list.add(ramlItem);
            }
            return list;
        }
        RAMLParameterList list = new RAMLParameterList();
        list.setName(name);
        list.setRAMLManagedObject(mo);
        for (Element p : RAMLFile.childElements(e, "p")) {
            list.add(RAMLFile.readParameter(p));
        }
        return list;
    }

    Element toElement(Document doc) {
        Element e = doc.createElement("list");
        if (myName != null) {
            e.setAttribute("name", myName);
        }
        for (T o : copyOfListObjects()) {
            e.appendChild(elementOf(doc, o));
        }
        return e;
    }
}
