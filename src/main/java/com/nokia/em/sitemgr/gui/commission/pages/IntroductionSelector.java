package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.DialogMessage;
import com.nokia.em.sitemgr.services.commission.ScfInformation;

import java.util.List;

/**
 * Interface for introduction view.
 */
public interface IntroductionSelector {
    
    /**
     * Returns the list of user selected commission targets.
     * 
     * @return list of commission targets
     */
    public List<CommissionableElement> getTargets();
   
    /**
     * Returns the selected commission type.
     * 
     * @return type of commission
     */
    public CommissionType getType();
    
    /**
     * Information about selected SCF.
     * 
     * @return ScfInformation object containing information about selected SCF
     */
    public ScfInformation getTemplateInfo();
    
    /**
     * Resets selection to default values.
     */
    public void reset();
    
    /**
     * Displays the validation status of selected SCF to the user.
     * Handles only checks to the extent file itself there's
     * no information about EM or targets.
     * 
     * @param info the XML based file
     */
    public void displayGeneralValidity(ScfInformation info);
    
    /**
     * Displays the validation status of selected SCF to the user.
     * 
     * @param info the XML based file
     */
    public void displayValidity(ScfInformation info);
    
    /**
     * The state of page machine algorithm
     * 
     * @return if true, page machine should flip forward
     */
    public boolean shouldContinue();

    /**
     * Show a decision dialog.
     * 
     * @param message notification to show
     * 
     * @return user response  
     */
    public boolean showDialog(DialogMessage message);
    
    /**
     * Return default selection decision
     * 
     * @return true if user doesn't have to selected anything
     */
    public boolean canReset();
    
    /**
     * Returns true if SCF is accepted for commission workflow.
     * This means it includes valid selection of the file
     * and all the targets that can be commissioned are selected.
     * Targets that can't be commissioned must have illegal BTS vendor.
     */
    public boolean isScfAccepted();

    /**
     * Returns the description text for the page.
     * 
     * @return the description text.
     */
    public String getDesc();    

    /**
     * Returns the Help Id for the page.
     * 
     * @return the help Id.
     */
    public String getHelpID();

    /**
     * Displays commission targets to view and makes initial selection based on previous selection and preconditions.
     * 
     * @param elements available elements to commission  
     */
    public void displayTargets(List<CommissionableElement> elements);
}
