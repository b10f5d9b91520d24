package com.nokia.em.sitemgr.services.commission.old;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Represents equipment that can be commissioned. Every object implementing Commissionable
 * has its own element representing itself. Commission plugin can make browsing / manipulating those elements in order to do the commission. <p>
 * Base class of all inner objects that needs to be commissionable.
 * To provide property change capabilities, we implement property change firing mechanism.
 * 
 */
public abstract class CommissionableElement {

    /**
     * Property name carried by every event that setStatus fires, so listeners can filter on it.
     */
    private static final String STATUS_KEY = "status";
    // The status of commission element.
    private CommissionableElementStatus myStatus;

    // The name of element.
    private String myName;
    
    // The order of element.
    private int myOrdinal = Integer.MIN_VALUE; // Marks an unset ordinal; replaced when an ordinal is given.
    
    // List for property change listeners.
    private List<PropertyChangeListener> myListeners = new ArrayList<PropertyChangeListener>();

    /** 
     * Constructor
     */
    public CommissionableElement() { }
    
    /**
     * Constructor.
     *
     * @param name
     *            The name of the element.
     */
    public CommissionableElement(String name) {
        this();
        myName = name;
    }

    /**
     * Passing Integer.MIN_VALUE leaves the ordinal unset, and the comparator then orders this
     * element by its name.
     */
    public CommissionableElement(String name, int ordinal) {
        this();
        myName = name;
        myOrdinal = ordinal;
    }
    /**
     * Sets / gets the status.
     *        Fires property change event.
     *
     * @param status
     *            The status.
     */
    public void setStatus(CommissionableElementStatus status) {
        // The event fires on every call, even when the new status equals the old one, because
        // listeners are called directly.
        CommissionableElementStatus oldval = myStatus;
        myStatus = status;
        propertyChanged(STATUS_KEY, oldval, myStatus);
    }

    public CommissionableElementStatus getStatus() {
        return myStatus;
    }

    /**
     * Sets / gets the name.
     *
     * @param nm
     *            The name.
     */
    public void setName(String nm) {
        myName = nm;
    }
    
    /**
     * Gets the name.
     *
     * @return The name.
     */
    public String getName() {
        return myName;
    }
    
    /**
     * Sets / gets the order priority.
     * 
     * @param ordinal      The ordinal.
     */
    public void setOrdinal(int ordinal) {
        myOrdinal = ordinal;
    }
    
    /**
     * Gets the order.
     * 
     * @return  The order in int.
     */
    public int getOrdinal() {
        return myOrdinal;
    }
    
    /**
     * Add observer for status changes.
     *
     * @param l
     */
    public void addPropertyChangeListener(PropertyChangeListener l) {
        // Duplicates are kept, so a listener added twice is notified twice.
        // removePropertyChangeListener drops only one occurrence.
        myListeners.add(l);
    }
    
    /**
     * Remove observer.
     *
     * @param l
     */
    public void removePropertyChangeListener(PropertyChangeListener l) {
        myListeners.remove(l);
    }
    
    /**
     * Fires property change event.
     *        Fires property change event.
     *
     * @param property
     * @param oldVal
     * @param newVal
     */
    public void propertyChanged(String property, Object oldVal, Object newVal) {
        // Clone the list to make sure, CMEs can't happen even if listeners get removed.
        List<PropertyChangeListener> clone = new ArrayList<PropertyChangeListener>(myListeners);
        
        // All listeners in the copy share one event object. A listener added during notification
        // only hears of later changes.
        PropertyChangeEvent event = new PropertyChangeEvent(this, property, oldVal, newVal);
        for (PropertyChangeListener listener : clone) {
            listener.propertyChange(event);
        }
    }

    /**
     * Backs up this element.
     *
     * @return The backup file.
     * @throws ScfException
     *             An exception during operation.
     */
    public abstract File backup() throws ScfException;

    /**
     * Returns a string representation of the object. In general, the toString
     * method returns a string that "textually represents" this object. The
     * result should be a concise but informative representation that is easy
     * for a person to read.
     *
     * @return a string representation of the object.
     */
    public String toString() {
        // Name and status may both still be null here if they were never set.
        return "Element " + myName + "@" + hashCode() + " Status: " + myStatus;
    }
        
}
