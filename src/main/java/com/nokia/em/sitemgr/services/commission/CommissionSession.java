package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * <p>
 * A top-level interface of a object representing a commissioning session. A commissioning
 * session consist the set of pages that are shown to user in the entire wizard and
 * model for that wizard. The session has also access to objects which in our
 * datamodel creates the trees and files from DN, tree etc to files and these
 * objects wants to share attention from user to one in particular. This object is managed
 * by project--->projectpackage tree to TransactionStorage, so user can make changes to object
 * (like creating tree) and return to session again. Session user wizard objects,
 * so in the same time we can only have one session....
 * </p>
 * <p>
 * Session implementation is responsible of creating and managing 
 * commissioning session from start to the end, handling all pages displayed
 * to the user (creating wizard, connecting to PageControllers etc), and to
 * handle followup of the session (e.g, handle listen open log command, 
 * lock db during commissioning, see if lower version network has connected etc).
 *  </p>
 *  <p>
 *  Session is created by CommissionSessionFactory
 *  using most likely a class which extends CommissionSessionImpl
 *  </p>
 */
public interface CommissionSession extends PWizardModeling{
	
	/** Property name for eq info value. */
	public static final String PROP_EQINFO = "eqinfo";
	/** Property name for change in commission report. */
	public static final String PROP_COMMISSION_REPORT_CHANGED = "commissionreportchanged";
	
	/** One of the test events. */
	public static final String CCN_BUFFER_EMPTY_EVENT = "CCNBufferEmpty";
	/** One of the test events. */
	public static final String CCN_COME_EVENT = "CCNCome";
	/** One of the test events. */
	public static final String COMMISSION_STATUS_CHANGE_EVENT = "commissionStatusChange";
	/** One of the test events. */
	public static final String SCF_UPLOAD_EVENT = "SCFUpload";
    /** Communication Status Guard calls this event when it confirms valid RNW master exist */
    public static final String VALID_RNW_MASTER_EXIST_EVENT = "ValidRNWMasterExist";

	/**
	 * Get the elements that are commissionable in this session (ie. the objects
	 * managed by this session). If the session is ongoing, the commissioned
	 * elements as Flex should(see edd) return same objects (equals evaluates true for those)
	 *
	 * 
	 * @return The elements that can be/are being currently commissioned to the network
	 */
	public List<CommissionableElement> getCommissionableElements();

	/**
	 * Start session as an active session. Once done user is navigated to first page 
	 * initialized in the session. If session is already active this method is no-op.<br>
	 * PRECONDITION: <br>
	 * <ul> <li>Session not active
	 *      <li>At least one element is set up as active
	 *      <li>Equipment information has been read from the network
	 *      <li>Configure network is open
	 *      <li>theTriggerGroup is one of the groups given previously to
	 *          setupCommissionSession	
	 *      <li> theCommissionMethod is one allowed by theTriggerGroup
	 *      <li> Elements comprise of allowed the element combination
	 *           in the commissionType 
	 *      <li> Initial information is (if present) one of last created 
	 *           to the commissionType,
	 * <ul>
	 * </p>
	 * <p>
	 * POSTCONDITION<br>
	 * <ul> <li> Session set as active
	 *      <li>Master Lock acquired for the configure context
	 *      <li>Wizard is initialised with regard to being commissioning
	 *          one or more elements for one type<br>
	 *      <li>All data given in initData is edited
	 * </ul>
	 * </p>
	 * <p> 
	 * EXCEPTION <br>
	 * <ul> <li>If any of precondition is broken</ul>
	 * </p>
	 * 
	 * @param theCommissionElements list of elements user wants to commission
	 * @param theCommissionType type of commissioning
	 * @param theInitialInformation Initial data that, if exist, will be
	 *        inserted as default to the session.	
	 */
	public void startCommission(List<CommissionableElement> theCommissionElements, CommissionType theCommissionType,
						   ScfInformation theInitialInformation);

	
	/**
	 * Return wether this session is active (ie.commissioning is taking
	 * place thru it), or not
	 * 
	 * @return true if we are commissioning in this session
	 */
	public boolean isActive();
	
	/**
	 * Get locations (file urls) of SCFTemplates.
	 *  
	 * @return urls to Scf templates
	 */
	public List<File> getTemplateLocations();

	/**
	 * Returns the currently active EqInfo object. NOTE: Created by default. 
	 * (If not already existing) if the session is not active or no equipment has been found.
	 * For transport control session this method will create and return
	 * EqInfo which has all registered components
	 * 
	 * @return currently active EqInfo object or eqinfo object 
	 * 		with information registered to session
	 */
	public EqInfo getActiveEqInfo();

	/**
	 * Backup data for the elements.
	 * 
	 * @param theElements elements which to backup
	 * @param theTargetFile file to which backup will be done
	 * @throws IOException In case if zip creation we failed
	 * @throws ScfException In case backup was tried for deactive elment
	 */
	public void backup(List<CommissionableElement> theElements, File theTargetFile) throws IOException, ScfException;
	
	/**
	 * Saves all elements to given file.
	 *  
	 * @param theTargetFile file to where content is saved
	 * @throws IOException If saving to given file is failed.
	 * @throws ScfException If saving to given file was done for element
	 * which is not active.
	 */
	public void saveScf(File theTargetFile) throws IOException, ScfException;
	
	/**
	 * Validate file content.
	 * Note that input SCf can have more data than wanted, but done may not include more
	 * than wanted elements.
	 * 
	 * @param theScf scf file to be validated
	 * @param theElements elements from all data is wanted to be added to returned scf.
	 * @param theType type of validation, this method is called
	 * @param theTypesForScf commission types we are willing for user to do
	 * @param theInitialData Current initial data, which is needed by the PWizardModel.
	 *        If we create done complete new prj so that this is not used, return
	 *        the variable we are going to use to create prj, instead of current one. 
	 * @param theListener listener is notified when commissonable is read from scf file,
	 *        it does not check if previous elements are read and if this element has been commissioned before.
	 * @return data that was considered by commissionables
	 * @throws ScfException exception if saving to given file was failed.	   
	 */	
	public ScfInformation validateTemplates(List<ScfEntry> theScf, List<CommissionableElement> theElements, CommissionType theType, List<File> theTypesForScf, ScfInformation theInitialData, TemplateValidationListener theListener) throws ScfException;
	
	/**
	 * Validate delta file content. For all elements in finds from file
	 * it calls registered mediators to validate this file.
	 * If validation fails exception is thrown
	 * 
	 * @param theTargetElements which user has commissioned.
	 * @param theFile file with the delta information about all elements
	 * @param theListener listener is notified when commissonable is read from scf file,
	 *        it does not check if previous elements are read and if this element has been commissioned before.
	 * @param theThowOnFailure Should be thrown fail commissioning objects validation fails.<br>
	 * 	- If it is false objects that are not applicable are not added to ScfInformation and exception is not thrown<br>
	 *  - if it is true exception is thrown in case all elements failed.<br>
	 * @return scf knowledge created as new from given scf file.
	 * @throws ScfException hopefully says what happened is theThowOnFailure is true
	 */	
	public ScfInformation validateDeltaFile(List<CommissionableElement> theTargetElements, File theFile, TemplateValidationListener theListener, boolean theThowOnFailure) throws ScfException;
	
	/**
	 * If commission is done for multiple groups this method can be used
	 * to see if additional commissioning constraints are met.
	 * 
	 * @param theElements elements on which commissioning is done
	 * @return true if all additional constraints for commissioning are met. 
	 */
	public boolean checkAdditionalCommissioningConditions(List<CommissionableElement> theElements);
	
	/**
	 * Validate if HW, which was used to create the commission file
	 * is equal with current system configuration. If users wants to use
	 * this file validation is done at commissioning start time. 
	 * is 
	 * @return descriptions of all issues in case HW has been changed since last commissioning done,
	 *   if description list is empty, systems match   
	 */
	public List<MessageDialogDesc> validateHWConfiguration();
	
	/**
	 * Get template location.
	 *  
	 * @return url to template
	 */
	public String getTemplateDir();

	/**
	 * The templatedir may be passed as file separated string. The directory may then used
	 * for commissioning, saving and opening scf files.
	 * Used templatedir remains same for commissioning until changed here.
	 * @param theDirs templatedirs to be used for files
	 */
	public void setTemplateDir(String theDirs);
	
	/**
	 * Sending will use given progress bar while sending SCFs.
	 * Method is not supposed to be called if isSendEnabled() return false.
	 * 
	 * @param theProgress progress bar to use to display current sending progress
	 */
	public void sendSCF(PStepProgressListener theProgress);
	
	/**
	 * Can send be enabled.
	 * @return true if send should be enabled
	 */
	public boolean isSendEnabled();

	/**
	 * This session is no longer active.
	 * Reset the session state so that all data hold and
	 * models creates are cleared.
	 */
	public void reset();

	/**
	 * Get the type of commission used in current active session. If session
	 * is not active this method can return any value. 
	 * 
	 * @return type of current active session
	 */
	public CommissionType getCommissionType();

	/**
	 * Get the commission mode used in commission session. If session
	 * is not active this method can return any value.
	 * 
	 * @return mode used in current active session
	 */
	public CommissionMode getCommissionMode();

	/**
	 * Retruns possible commission targets.
	 * @return all Commissionables used in session
	 */
	public List<CommissionableElement> getCommissionTargets();

	/**
	 * Get property from session. This same method is called from the mediators of the 
	 * elements and can be handled in two ways. Mediator can 
	 * override this method to get values from mediator or mediator can reques those values
	 * via session using this method. Note that mediators are destroyed, but session may
	 * retain values between mediator lifetimes, so they can differ. (For example we want
	 * to remember site where user previously commssioned, after mediator goes from memory).
	 * If session is active this value is desired.
	 * 
	 * @param theKey key of the property which need to be found
	 * @return if found the value of property otherwise return null
	 * @see #getProperty(int, CommissionMediator)
	 */
	public Object getProperty(int theKey);

	/**
	 * Get property from session. Get property from session. This same method is called by the mediators of the 
	 * elements and can be handled in two ways. Mediator can 
	 * override this method to get values from mediator or mediator can reques those values
	 * via session
	 * If Mediator is from currently active element property is get from active mediator. 
	 * Note that property that is wanted should be return at the time, it can be acquired
	 * from mediator (even if mediator is not last active) property at the time of return will
	 * be returned.
	 * In case there active mediator is NOT the one given session return null
	 * 
	 * @param theKey key of the property which need to be found
	 * @param theMediator mediator wanting the value (should be the active one)
	 * @return if found the value of property otherwise return null
	 */
	public Object getProperty(int theKey, CommissionMediator theMediator);


	/**
	 * Set property using session. This same method is called by the mediators of the 
	 * elements in order to get and set data in correct mediators, so that each
	 * object knows about the situation of other commissionable.
	 * Values can differ from and be acquired from mediator, object found from the 
	 * params can have been differently each time method is called.
	 * <br>
	 * Note: It is responsibility from the classes calling this method to
	 * call it only with objects to which this session actually offers commissioning.
	 * 
	 * @param theKey key of the property which need to be found
	 * @param theElements elements for which the property is wanted, exact organization to them depends from theKey
	 * @param theType commissioning type which user wants to make
	 * @return if found the value of property otherwise return null
	 */
	public Object getProperty(int theKey, List<CommissionableElement> theElements, CommissionType theType);

	/**
	 * Gets the auto generated commissioning parameter report.
	 * 
	 * @param theLevel Level of detail required
	 * @return CommissionParameterInfo model presented in reporting page
	 */
	public CommissionParameterInfo getCommissioningParameters(ParameterLevel theLevel);

	/**
	 * Get all tests that are offered by this session (these cases exists).
	 * <br>Note that even the test case will change during commissioning, the objects 
	 * returned from here should stay equal, during a sinle commissioning
	 * 
	 * @return a list of tests client can run in this session
	 */
	public List<Test> getTests();

	/**
	 * Get list of additional settings for session.
	 * 
	 * @return AdditionalSetting objects that session offers to configure 
	 */
	public List<AdditionalSetting> getAdditionalSettings();
	
	/**
	 * Sets the current group to a group of given level.
	 * If there are multiple groups with same level, the first one is
	 * chosen.
	 * 
	 * @param theLevel esired group level
	 * @return true if the group of the level was found, false if not
	 */
	public boolean setCurrentGroup(CommissionWizardGroup.Level theLevel);
	
	/** @return the level of the current commissioning wizard group (mode) */
	public CommissionWizardGroup.Level getCurrentWizardGroupLevel();
	
	/**
	 * Due to various reasons the history of available data needs to be re-build. This includes
	 * scf files etc. It is called each time we have changed object so.
	 *  - scf file is saved
	 *  - scf file is revestored
	 *  - groupmode is changed  
	 */
	public void rebuildCommissionReport();

	/**
	 * Should the changes done for the commission be stored for later
	 * session for same element. This has different meanings 
	 * for different commission types and session implementations.
	 * 
	 *  Note: Before information is used/retrieved set value to information
	 *  
	 * @param theNewValue value to be set
	 */
	public void setCommissionDataShouldBeSaved(boolean theNewValue);
	
	/**
	 * Should changes done to network data be stored for later session.
	 * Before message is sent to new network this method must be called
	 * (for currently commissioned element type).  
	 * 
	 * @return if we should do changes to data
	 */
	public boolean shouldCommissionDataBeSaved();
	
	/**
	 * Add a new listener.
	 * @param theListener listener to be added
	 */
	public void addCommissionSessionListener(CommissionSessionListener theListener);
	
	/**
	 * Remove a new listener.
	 * @param theListener Listener to be remove
	 */
	public void removeCommissionSessionListener(CommissionSessionListener theListener);

	/**
	 * Is current commissioning done only for vendor data. This has different meanings 
	 * for different sessions. But in case open scf details needs to be hidden (safecare or broadcast),
	 * this can be evaluated.
	 * @return true when we are in vendor part of commissioning otherwise false
	 */
	public boolean isVendorMode();
	

	/**
	 * Return if sentAll option is selected for commission or not
	 * @return true if Send all is selected otherwise false
	 */
	public boolean isSendAllSelected();

	/**
	 * Save configure scf changes to scf scf
	 * 
	 * @param theSCF scf to be updated
	 */
	default public void saveBack2GSCF(File theSCF) {
		// Does nothing by default.
    };
    
   
    /**
     * Remove all referenced to scf data class, so that changes in scf children 
     * will not harm anything.
     */
    default public void detachFromPreviousSCF() {
    	// empty
    }
    
   /**
    * Interface methods are implicitly public, so this default is public like the others. It does
    * nothing, so sessions without page model data need not override it. CommissionMediator
    * declares the same default, so a class implementing both interfaces must override it.
    */
   default void cleanupPageModels() {
   	// empty
   }
    
    
   /**
    * Delta SCF counterpart of detachFromPreviousSCF, with a no-op default. It clashes with the
    * identical default in CommissionMediator in the same way as cleanupPageModels.
    */
   default void detachFromPreviousDeltaSCF() {
   	// empty
   }

	/**
	 * Set value is SaveChanges check box on Model.
	 * 
	 * @param theNewValue value to be set.
	 */
	public void setSaveChanges(boolean theNewValue);
	
	/**
	 * Is SaveChanges option to be used for commissioning scf.
	 * This is used to save user seemed important changes on network only (eg. domain, siteid)
	 * @return value of SaveChanges check box on CheckSettingsPage.
	 */
	public boolean isSaveChanges();
	
	/**
	 * Is view changes button enabled on Check Settings page.
	 * @return true when Send page has been visited at least once otherwise false.
	 */
	public boolean isViewChangesEnabled();
}
