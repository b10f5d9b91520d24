/*
 * Holds a RAML root managed object together with its MO class name, and reports the root's version
 * and a text form. The class name is captured whenever a root is set, so the constructor and
 * setRootObject keep the two in step.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;

/**
 * Entry holding a RAML SCF root object.
 *
 */
public class RAMLEntry
{

    /**
     * Constructs the Entry for given baseline RAMLManagedObject.
     *
     * @param rootObject baseline root object
     */
    public RAMLEntry(RAMLManagedObject rootObject)
    {
        // The class name is read once here, so a later change to the same object's MO class shows
        // only after setRootObject.
        myRootElementClassName = rootObject.getMOClass();
        myRootObject = rootObject;
    }

    public String getRootElementClassName()
    {
        return myRootElementClassName;
    }

    public RAMLManagedObject getRootObject()
    {
        return myRootObject;
    }

    public void setRootObject(RAMLManagedObject rootObject)
    {
        myRootElementClassName = rootObject.getMOClass();
        myRootObject = rootObject;
    }

    /**
     * Get the version of the RAML managed object for the Entry.
     *
     * @return version of the root object
     */
    public String getVersion()
    {
        // Read live from the root on every call, unlike the cached class name.
        return myRootObject.getVersion();
    }

    @Override
    public String toString()
    {
        return "RAMLEntry \n" +
            " version: " + myRootObject.getVersion() +
            "data:\n" +
            myRootObject.toString();
    }

    private String myRootElementClassName;
    private RAMLManagedObject myRootObject;
}
