package com.nokia.em.sitemgr.services.commission.old;

import java.util.List;

/**
 * Interface to get the commission mediator from element. Use he mediator then.
 *
 * 
 */
public interface Commissionable {

    /**
     * Get the mediator.
     *
     * @param session      The commission session owning the commissionable element.
     * @param mode         The mode the commission is run in.
     * @param type         The type of the commission.
     * @param element      The commissionable element.
     * @return         The mediator.
     */
    CommissionMediator create(CommissionSession session, CommissionMode mode, CommissionType type, CommissionableElement element);

    /**
     * Get commission elements chilren.
     *
     * @return Collection of children.
     */
    public List<CommissionableElement> getCommissionableElements();
    
}
