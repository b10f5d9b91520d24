package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.sitemgr.services.commission.TemplateValidationListener;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * CommissionSession is the interface to manage one session of commissioning in the BTS or Site plugin.
 */
public interface CommissionSession extends PWizardModeling
{

    /** Event property for eqinfo change. */
    public static final String PROP_EQINFO = "eqinfo";

    /** Event property for commission report data change. */
    public static final String PROP_COMMISSION_REPORT_CHANGED = "commissionreportchanged";

    /**
     * Returns the currently commissionable elements that are connected to sites.
     * 
     * @return current list of elements to be commissioned
     */
    public List<CommissionableElement> getCommissionableElements();

    /**
     * Starts a CommissionSession to commission the given elements.
     * 
     * @param elements
     *            the list of elements to commission
     * @param type
     *            type of commission
     * @param templateSCF
     *            template SCF or null if not a template
     */
    public void startCommission(List<CommissionableElement> elements, CommissionType type, ScfInformation templateSCF);
    
    /**
     * Is the session active or one can start a new one.
     * 
     * @return true if it's currently commissioning and thus cannot start another one
     */
    public boolean isActive();

    /**
     * Returns all the possible directories from which template files should be found.
     * A mix of plugin directories, settings directories, etc.
     * @return the list of directories
     */
    public List<File> getTemplateLocations();

    /**
     * EqInfo used in active commissioning session. Only single session at a time
     * is possible. Updates are send via PROP_EQINFO broadcast.
     * @return active eqinfo
     */
    public EqInfo getActiveEqInfo();

    /**
     * Backup SCF files of elements
     * @param elements to backup
     * @param folder to backup to
     * @throws ScfException if ScfBuilder couldn't operate with SCF file 
     * @throws IOException if file save operation failed
     */
    public void backup(List<CommissionableElement> elements, File folder) throws IOException, ScfException;

    /**
     * 
     * @param folder to save all SCFs to
     * @throws IOException if file operation failed
     * @throws ScfException if ScfBuilder couldn't operate with SCF file
     */
    public void saveScf(File folder) throws IOException, ScfException;

    /**
     * Validates template SCF - retrieves site info and offers site SCF to all the elements inside the site.
     * 
     * @param commissionableElements elements to be filled from template
     * @param type commission type computed from selection
     * @param candidates template candidates
     * @param pPackageInfo
     *            template package info
     * @param listener listener that reports this operation
     * @return the template information found from the list of candidates
     * @throws ScfException if ScfBuilder couldn't operate with SCF file
     */
    public ScfInformation validateTemplates(List<CommissionableElement> commissionableElements,
                                            CommissionType type, List<File> candidates,
                                            ScfInformation pPackageInfo,
                                            TemplateValidationListener listener) throws ScfException;

    /**
     * Returns the template directory as a String, unlike getTemplateLocations, which returns File
     * objects.
     */
    public String getTemplateDir();

    public void setTemplateDir(String pTemplateDir);

    /**
     * Sends SCF to the BTS.
     * If SCF version is not correct then it will be updated before sending.
     * @param pListener
     *             listener for step progress messages
     */
    public void sendSCF(PStepProgressListener pListener);

    public void reset();
    
    /**
     * Returns the type of commission for the current session.
     * 
     * @return CommissionType
     */
    public CommissionType getCommissionType();
    
    /**
     * Gets the current commission mode from the wizard.
     * 
     * @return CommissionMode
     */
    public CommissionMode getCommissionMode();
    
    /**
     * Returns a list of currently commissioned targets.
     * 
     * @return List of CommissionableElements
     */
    public List<CommissionableElement> getCommissionTargets();

    /**
     * Returns a given property from any available source.
     * 
     * @param typeKey to be resolved
     * @return property
     */
    public Object getProperty(int typeKey);
    
    /**
     * Returns a given property from a specific mediator.
     * 
     * @param typeKey
     * @param pMediator
     * @return property
     */
    public Object getProperty(int typeKey, CommissionMediator pMediator);

    /**
     * Returns a given property shared by all the given elements. If not shared, null is returned.
     * 
     * @param typeKey
     * @param pElements to retrieve property from
     * @return property
     */
    public Object getProperty(int typeKey, List<CommissionableElement> pElements, CommissionType pCommissionType);

    /**
     * Returns all suitable commissioning parameters as collated from the participating plugins
     * 
     * @param level
     * @return Parameter info model
     */
    public CommissionParameterInfo getCommissioningParameters(ParameterLevel level);
    
    /**
     * Gets the tests from the participants.
     * 
     * @return the tests
     */
    public List<Test> getTests();
    
    /**
     * Gets all the additional settings from the participants.
     * 
     * @return the additional settings
     */
    public List<AdditionalSetting> getAdditionalSettings();
    
    /**
     * Set current group
     * @param pGroupLevel which group to go to
     * @return boolean value indicating if group with the given level was found
     */
    public boolean setCurrentGroup(CommissionWizardGroup.Level pGroupLevel);
    
    /**
     * Get current group level
     * @return WizardGroup-class representing current group level
     */
    public CommissionWizardGroup.Level getCurrentWizardGroupLevel();
    
    /**
     * Rebuilds the commission report
     */
    public void rebuildCommissionReport();
    
    /**
     * Set the flag if the commission data should be saved
     * @param pShouldBeSaved
     */
    public void setCommissionDataShouldBeSaved(boolean pShouldBeSaved);
    
    /**
     * Method to check if plug-ins want to have commission data stored as a xml file.
     * @return
     */
    public boolean shouldCommissionDataBeSaved();
}
