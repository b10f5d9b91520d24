package com.nokia.em.sitemgr.services.commission.old;

/**
 * Modes under which the CommissionWizard can run
 */
public enum CommissionMode
{
    /** 
     * Full commissioning mode, that shows the normal flow of commissioning with all the pages.
     */
    COMMISSIONING, 
    /** 
     * SCF creation mode.
     */
    SCF_CREATION
}
