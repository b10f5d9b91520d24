package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.old.DialogMessage;
import com.nokia.em.sitemgr.services.commission.old.ScfInformation;

import java.util.List;

/**
 * The view that gets shown when doing the introduction page.
 * 
 */

public interface IntroductionSelector
{
    /**
     * Get the provided targets
     * 
     * @return The targets list.
     */
    List<CommissionableElement> getTargets();

    /**
     * Get the type of commission
     * 
     * @return The commission type.
     */
    CommissionType getType();

    /**
     * Get the template information for the commission.
     * 
     * @return The template information. Used for template selection.
     */
    ScfInformation getTemplateInfo();

    /**
     * Back to the initial state
     */
    void reset();

    /**
     * Display the validity notify message
     * 
     * @param info
     *            The ScfInformation object describing the validity.
     */
    void displayGeneralValidity( final ScfInformation info );
    
    /**
     * Display the validity notify message
     * 
     * @param info
     *            The ScfInformation object describing the validity.
     */
    void displayValidity( final ScfInformation info );

    /**
     * Asks whether the commission should continue while elements are still initializing.
     */
    boolean shouldContinue();
    
    /**
     * Shows a message dialog related to the latest dispatch.
     * 
     * @param inDialog The message to show describing the details and messages
     * @return <code>true</code> if the status check resulted in proceeding. <code>false</code> if the cancel was received.
     */
    boolean showDialog( final DialogMessage inDialog );
    
    /**
     * @return <code>true</code> if the page may be reset.
     */
    boolean canReset();

    /**
     * Check if the user accepts an ScfInformation object that is not in commissionable state.
     * 
     * @return <code>true</code> if the scf file is accepted.
     */
    public boolean isScfAccepted();
 
    /**
     * Get the description that gets shown for this page.
     * 
     * @return The description.
     */
    String getDesc();

    /**
     * Get the help message identifier.
     * 
     * @return The help message identifier.
     */
    String getHelpID();
    
    /**
     * Method is used to display the new commission target list. 
     * @param inList The target list.
     */
    void displayTargets( final List<CommissionableElement> inList );
}
