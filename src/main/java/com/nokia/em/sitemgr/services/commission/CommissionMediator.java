package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * <p>
 * A mediator encapsulates a CommissionableElement (e.g. a logical object
 * describing part of the commissioning data) and generates the wizard pages
 * for the element. It is also responsible for updating the model objects
 * in the session and passing for the Commissionable object those parts of
 * the commissioning data that applies to the object (e.g. SCFDocument 
 * contents).
 * </p>
 * <p>
 * An instance implementing this interface is responsible for
 * commissioning an element encapsulating all phases during 
 * commissioning: Creating commissioning pages for the wizard
 * to display, checking validity of input, updating the object,
 * offering defaults etc. 
 * </p>
 * <p>It usually delegates the functionality to other classes, 
 * but translates the data presented by the external
 * classes (SCFDocumentModifier, ScfSender,...) according to the needs of 
 * the calling class (e.g. the RNWSODelegatePageController, uses 
 * Mediator to create a list of SCFSCellParameters from the 
 * SCFDocument, and passes the list to the UI element). The
 * actual interpretation of the contents of elements of the
 * SCFDocument are in general delegated to the Mediators 
 * specializing in different parts of SCFDocument.
 * </p>
 * <p>
 * An instance implementing this inteface is created for each
 * Commissionable element that is to be included in the commissioning
 * file.
 * </p>
 * <p>
 * For defaulting:<br>
 * When receiving the SCF document, the defaulting is done by SCFDocumentManager
 * before the mediators get the SCF data.
 * </p>
 *
 * 
 */
public interface CommissionMediator {
	
	/**
	 * Return the element that the mediator encapsulates.
	 * 
	 * @return CommissionableElement representing this Mediator
	 */
	public CommissionableElement getElement();
	
	/**
	 * Returns a list of the groups the mediator will most prefer to see
	 * in the final wizard. In other words, how the mediator wants to be
	 * represented on the wizard wants to be represented.
	 * 
	 * @param theElements elements for which the groups are wanted
	 * @return the wizard groups created
	 */
	public List<CommissionWizardGroup> getWizardGroups(List<CommissionableElement> theElements);
	
	/**
	 * Get list of additional settings for object.
	 * 
	 * @return AdditionalSetting objects that mediator offers to configure 
	 */
	public List<AdditionalSetting> getAdditionalSettings();
	
	/**
	 * Offer a new SCF document to this mediator. The mediator will modify the data in 
	 * the parts as needed in order to get valid data to commission the parts.
	 * Offering may be interpreted as "a page is displayed" or, "the page of this value 
	 * was just opened by the user and therefore we can expect new values to show in fields".
	 * 
	 * @param theSCF the last SCF that was offered to mediator
	 */
	public void offerSCF(File theSCF);
	
	/**
	 * Validate the given SCF.
	 * 
	 * @param theSCF scf to be validated
	 * @throws ScfException if validation is not valid
	 * @return entry containing objects that were validated
	 */
	public ScfEntry validateScf(File theSCF) throws ScfException;
	
	/**
	 * Validates given delta SCF for only applicable objects
	 * 
	 * @param scf delta file 
	 * @param strict should be exceptions thrown on failure. If it is false in case of failure new SCF is not created.
	 * @throws ScfException scf validation 
	 * @return entry containing objects that were validated
	 */
	public ScfEntry validateDeltaFile(File scf, boolean strict) throws ScfException;
	
	/**
	 * <p> 
	 * Causes the mediators to save the SCF to the back end based on the changes
	 * done by the commission pages in previous steps, and update the current 
	 * SCF stored in the mediator with the new SCF.
	 * </p>
	 * <p>
	 * If there is something unsaved in the SCFEditor, the user will be asked for
	 * confirmation for loosing the data. If multiple mediators are on the
	 * page the user will be asked everytime.</p>
	 * 
	 * @param theAskConfirmation flag indicating whether to ask from user if there 
	 * 		maybe unsaved information in SCF editor.
	 * @return new SCF after modifications done, or null if no changes were done.
	 * @throws IOException If SCF could not be save
	 * @throws ScfException scf exception
	 */
	public RAMLEntry saveSCF(boolean theAskConfirmation) throws IOException, ScfException;

	/**
	 * Asks from user is their something in scf editor unsaved (and should be saved
	 * before we can continue). Saves changes depending from user choose and returns 
	 * currently available scf.
	 * 
	 * @return new SCF after modifications done, or null if no changes were done.
	 * @throws IOException If SCF could not be save
	 * @throws ScfException scf exception
	 */
	public RAMLEntry saveSCF() throws IOException, ScfException;
	
	/**
	 * Get data for delta file , which is to be sent to network and compared with original data
	 * 
	 * @return new RAMLEntry after modifications done, or null if no changes were done.
	 * @throws IOException If SCF could not be save
	 * @throws ScfException scf exception
	 */
	public RAMLEntry saveDeltaSCF()throws IOException, ScfException;	
	
	/**
	 * Returns the SCF that will be sent to the network.
	 * 
	 * @return SCF from current offered parameters
	 */
	public RAMLEntry getSCFForSending();
	
	/**
	 * Deactiavte Mediator data.
	 * (Can be used to clear temporary data etc)
	 */
	public void deactivate();
	
	/**
	 * Get the property value from the parent session.
	 * 
	 * @param key key identifying the value
	 * @return the value for the key
	 */
	public Object getProperty(int key);
	
	/**
	 * Gets list of nodes that which constitute tree in CommissionParameterInfo object
	 * This method is called when parameters view button is pressed.
	 * 
	 * @param theLevel How detailed parameter list is wanted
	 * 
	 * @return List of PAbstractNode objects that CommissionParameterInfo is constructed from
	 */
	public List<PAbstractNode> getCommissioningParameters(ParameterLevel theLevel);
	
	/** 
	 * 
	 * @return the name of root RAMLClass
	 */
	public String getSCFRootMOClassName();
	
	/**
     * Clear prepared resources for commission.
     */
	default void clearPreparedResources() {
		// empty
    }
    
	/**
     * Cleanup of page model data
     */
	default void cleanupPageModels() {
		// empty
    }

   /**
    * Delta SCF counterpart of detaching from a previous SCF. The default does nothing, so
    * mediators without delta SCF data need not override it. CommissionSession declares a default
    * with the same signature, so a class implementing both interfaces must override this method or
    * it will not compile.
    */
   default void detachFromPreviousDeltaSCF() {
	   // empty
   }
   
   /**
    * The default returns an empty string and never null, so callers can use the result without a
    * null check. Mediators override it only when they supply a value. CommissionSession has no
    * method with this name, so there is no default clash here.
    */
   default String getForcedPlanFileActivation() {
	   return "";
   }
}
