package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Base class for possible commission elements. Examples of such could be BTS, TRS, RNW and more...
 * 
 */
public abstract class CommissionableElement
{
    /**
     * Constant for status property changed
     */
    private static final String STATUS_KEY = "status";
    /**
     * The status of this Element
     */
    private CommissionableElementStatus myStatus;
    /**
     * The name of this Element
     */
    private String myName;
    /**
     * The ordinal of this Element meaning it's position between all other elements
     */
    private int myOrdinal = Integer.MIN_VALUE;

    /**
     * Holder of registered listeners
     */
    private final List<PropertyChangeListener> myListeners = new ArrayList<PropertyChangeListener>();

    /**
     * Resource bundle
     */
    private static final ResourceBundle theRB = I18n.getI18n().getBaseBundle();

    /**
     * The BTS name
     */
    public static String ELEMENT_NAME_BTS = theRB.getString("CommissionableElement.Name.BTS");
    /**
     * The TRS name
     */
    public static String ELEMENT_NAME_TRS = theRB.getString("CommissionableElement.Name.TRS");
    /**
     * The RNW name
     */
    public static String ELEMENT_NAME_RNW = theRB.getString("CommissionableElement.Name.RNW");
    /**
     * The vendor name
     */
    public static String ELEMENT_NAME_VENDOR = theRB.getString("CommissionableElement.Name.Vendor");

    /**
     * Empty constructor
     */
    public CommissionableElement()
    {
        // initStatus is overridable and runs during construction, so a subclass override runs
        // before the subclass's own fields are initialised. It fires a status event, but no
        // listener can be registered yet.
        initStatus();
    }

    /**
     * Constructor
     * 
     * @param aName the element Name
     */
    public CommissionableElement(String aName)
    {
        // Chaining to the no-argument constructor means every element has a non-null status before
        // the name is set.
        this();
        myName = aName;
    }

    /**
     * Constructor
     * 
     * @param aName the element Name
     * @param ordinal the element ordinal
     */
    public CommissionableElement(String aName, int ordinal)
    {
        this();
        myName = aName;
        // Any value other than Integer.MIN_VALUE makes the comparator use this ordinal directly
        // instead of deriving an order from the name.
        myOrdinal = ordinal;
    }

    /**
     * Initialize the status
     */
    protected void initStatus()
    {
        // Default status is commissioned, params available and initialized; the three-argument
        // constructor adds object model status MATCH.
        setStatus(new CommissionableElementStatus(CommissionableElementStatus.GeneralStatus.COMMISSIONED,
                CommissionableElementStatus.ParamStatus.PARAMS_AVAILABLE,
                CommissionableElementStatus.InitStatus.INITIALIZED));
    }

    /**
     * Set the status of this Element
     * 
     * @param aStatus the status to set
     */
    public void setStatus(CommissionableElementStatus aStatus)
    {
        // The old value is captured before the assignment so the event can carry both values.
        final Object oldStatus = myStatus;
        myStatus = aStatus;
        // Listeners are notified even when the new status equals the old one or is the same
        // object. There is no equality filter as in PropertyChangeSupport.
        propertyChanged(STATUS_KEY, oldStatus, myStatus);
    }

    /**
     * Retrieve the status of this Element
     * 
     * @return the status of this Element
     */
    public CommissionableElementStatus getStatus()
    {
        return myStatus;
    }

    /**
     * Set the name of this Element
     * 
     * @param aName the name to set
     */
    public void setName(String aName)
    {
        myName = aName;
    }

    /**
     * Retrieve the name of this Element
     * 
     * @return the name of this Element
     */
    public String getName()
    {
        return myName;
    }

    /**
     * Set the ordinal of this Element
     * 
     * @param aOrdinal the ordinal to set
     */
    public void setOrdinal(int aOrdinal)
    {
        myOrdinal = aOrdinal;
    }

    /**
     * Retrieve the ordinal of this Element
     * 
     * @return the ordinal of this Element
     */
    public int getOrdinal()
    {
        return myOrdinal;
    }

    /**
     * Register listener for change of status
     * 
     * @param aListener change listener
     */
    public void addPropertyChangeListener(PropertyChangeListener aListener)
    {
        // Duplicates are not checked. A listener added twice is notified twice per event, and one
        // remove call drops only one registration.
        myListeners.add(aListener);
    }

    /**
     * Remove registered change listener
     * 
     * @param aListener remove change listener
     */
    public void removePropertyChangeListener(PropertyChangeListener aListener)
    {
        myListeners.remove(aListener);
    }

    /**
     * Notify listeners about status change
     * 
     * @param aEventKey status parameter changed
     * @param oldVal old value of status.
     * @param newVal new value of status
     */
    public void propertyChanged(String aEventKey, Object oldVal, Object newVal)
    {
        // Notification iterates a copy, so a listener may add or remove listeners during the loop
        // without a ConcurrentModificationException.
        final List<PropertyChangeListener> listeners = new ArrayList<PropertyChangeListener>(myListeners);
        final PropertyChangeEvent evt = new PropertyChangeEvent(this, aEventKey, oldVal, newVal);
        for (PropertyChangeListener listener : listeners)
        {
            // A listener that throws stops delivery to the listeners after it.
            listener.propertyChange(evt);
        }
    }

    /**
     * Get a list of dependent element ids
     * 
     * @return List of dependent element ids
     */
    public List<String> getDependenciesList()
    {
        // By default there are no dependencies. A fresh list is returned on each call, so callers
        // may modify it.
        return new ArrayList<String>();
    }

    /**
     * Backs up the commission parameters of this element.
     * 
     * @return the backed up parameters
     * @throws ScfException if the backup fails
     */
    public abstract RAMLEntry backup() throws ScfException;

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // The hash code tells apart elements that share the same name.
        return "Element " + myName + "@" + hashCode() + " Status: " + myStatus;
    }
}
