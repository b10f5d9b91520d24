package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.plugin.service.Service;

/**
 * Commission Session Factory
 *
 * Factory to create and access commission session interface.
 */
public class CommissionSessionFactory implements Service
{

    /**
     * Holds only the most recently created session; it is null until createCommissionSession is
     * first called.
     */
    private CommissionSession myCurrentSession;

    /**
     * Create a new commission session.
     * 
     * @param type
     *            the mode in which to commission
     * @return the created session
     */
    public CommissionSession createCommissionSession(CommissionMode type)
    {
        // Each call replaces the current session; the earlier session is neither stopped nor reset
        // here.
        myCurrentSession = new CommissionSessionImpl(type);
        return myCurrentSession;
    }

    /**
     * Returns the current CommissionSession
     */
    public CommissionSession getCurrentSession()
    {
        return myCurrentSession;
    }
    
    
    
    @Override
    public void start()
    {
        // Nothing to do
    }

    @Override
    public void stop()
    {
        // Nothing to do
    }

}
