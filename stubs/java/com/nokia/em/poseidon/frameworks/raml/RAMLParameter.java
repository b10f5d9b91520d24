/* Stand-in for the host framework's RAML parameter: one p element (name and text value). */
package com.nokia.em.poseidon.frameworks.raml;

import java.util.Objects;

import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaDataFile;
import com.nokia.em.poseidon.frameworks.raml.metadata.RAMLMetaParameter;

/** A parameter; inside a plain list its name may be null. Equal when name and value are equal. */
public class RAMLParameter {
    private final String myName;
    private String myValue;
    private RAMLManagedObject myManagedObject;
    private String myListName;

    public RAMLParameter(String name, String value) {
        myName = name;
        myValue = value;
    }

    public String getName() {
        return myName;
    }

    public String getValue() {
        return myValue;
    }

    public void setValue(String value) {
        myValue = value;
    }

    /** The value as an int; throws NumberFormatException when it is not one. */
    public int getValueAsInt() {
        return Integer.parseInt(myValue.trim());
    }

    public RAMLManagedObject getManagedObject() {
        return myManagedObject;
    }

    public void setRAMLManagedObject(RAMLManagedObject mo) {
        myManagedObject = mo;
    }

    void setListName(String listName) {
        myListName = listName;
    }

    String getListName() {
        return myListName;
    }

    /** The definition from the attached metadata, or an 'unknown' definition; never null. */
    public RAMLMetaParameter getMetaData() {
        RAMLManagedObject mo = myManagedObject;
        return RAMLMetaDataFile.findMetaParameter(mo == null ? null : mo.getVersion(),
                mo == null ? null : mo.getMOClass(), myListName, myName);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RAMLParameter)) {
            return false;
        }
        RAMLParameter other = (RAMLParameter) o;
        return Objects.equals(myName, other.myName) && Objects.equals(myValue, other.myValue);
    }

    @Override
    public int hashCode() {
        return Objects.hash(myName, myValue);
    }

    @Override
    public String toString() {
        return myName + "=" + myValue;
    }
}
