package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.services.commission.groups.GroupInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Factory creates commission session and is state full. Logic is in factory
 * since implementations for mediators and other stuff is plugin based, and so
 * cannot be changed in runtime.
 * 
 * 
 * 
 */
public class CommissionSessionFactory implements Service {

    /**
     * Holds the last session created by either create method. It stays null until one of them is
     * called.
     */
    protected CommissionSession myCurrentSession;

    /** Cache for maps properties between session creations */
    private Map<Integer, Object> myStatefulProperties = new HashMap<Integer, Object>();

    /**
     * Create commission session.
     * 
     * @param theMode
     *            Commission mode used.
     * @return created session.
     */
    public CommissionSession createCommissionSession(CommissionMode theMode) {
        // Each call replaces the current session. The previous session is not reset here and is no
        // longer returned by getCurrentSession.
        myCurrentSession = new CommissionSessionImpl(theMode);
        return myCurrentSession;
    }

    public CommissionSession createCommissionSession(CommissionMode theMode, ScfSender theSender,
            List<Commissionable> objects, List<GroupInitializer> theinits) {
        myCurrentSession = new CommissionSessionImpl(theMode, theSender, objects, theinits);
        return myCurrentSession;
    }

    /**
     * Get current session. Object created last is current session, if session
     * has ever created.
     * 
     * @return current session.
     */
    public CommissionSession getCurrentSession() {
        // Returns null if no session has been created yet.
        return myCurrentSession;
    }

    /**
     * Session can use this factory to cache properties which are wanted to
     * remember. This method gets value.
     * 
     * @param theKey
     *            key for the value which we want to retrieve.
     * @return value for the property.
     */
    public Object getStatefulProperty(int theKey) {
        // Returns null both for a key that was never set and for a key set to null.
        return myStatefulProperties.get(theKey);
    }

    /**
     * Session can use this factory to cache properties which are wanted to
     * remember.
     * @param thekey key for the value to be set.
     * @param theNewValue value to be set.
     */
    public void setStatefulProperty(int thekey, Object theNewValue) {
        // Overwrites any earlier value for the key. Values survive session replacement because the
        // map belongs to the factory.
        myStatefulProperties.put(thekey, theNewValue);
    }

    /** {@inheritDoc} */
    public void start() {
        // Does nothing.
    }

    /** {@inheritDoc} */
    public void stop() {
        // Does nothing.
    }
}
