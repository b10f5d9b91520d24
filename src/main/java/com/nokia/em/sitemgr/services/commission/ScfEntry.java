package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationContext;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.gui.commission.pages.MessageDialogDesc;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entry having files descriptions related to an element. This class is used for
 * transferring information about old/used/discovered scf files.
 * 
 * 
 */
public class ScfEntry {

	/**
	 * These strings are used as identifiers rather than display text, so callers depend on their
	 * exact values, including the differing naming style of the third.
	 */
	public static final String SCF_MSG_EXT_FSM_LOST = "scfMsgExtFsmLost";
	public static final String SCF_MSG_UNSUPPORT_MODULE = "scfMsgUnsupportModule";
	public static final String SCF_MSG_NOT_ALL_BBEXT_CONFIG_IN_MASTER = "NotAllBBExtsConfiguredInMaster";

	/**
	 * Element name the SCF concerns
	 */
	private String myElement;

	/**
	 * Is SCF of element valid
	 */
	private ScfValidity myValidity;

	/**
	 * Is version of a template the SCF is for
	 */
	private String myTemplateVersion;

	/**
	 * Is version of a mediator the SCF is for
	 */
	private String myMediatorVersion;

	/**
	 * Is the value of the template adaptation version the SCF is for
	 */
	private List<String> myTemplateAdptVersionList = new ArrayList<>();

	/**
	 * Is the value of the mediator adaptation version the SCF is for
	 */
	private List<String> myMediatorAdptVersionList = new ArrayList<>();

	/**
	 * Description of what should be sent to the element
	 */
	private ScfExpectancy myExpectancy;

	/**
	 * Whether SCF was accepted by user
	 */
	private boolean myIsAccepted = true;

	/**
	 * Files describing parameters the element should be configured with
	 */
	private File myFile;

	/**
	 * The information passed from GUI when adding files manually
	 */
	private Map myInfo;

	/**
	 * Scf message , when the corrective operations are performed
	 */
	private Map<String, MessageDialogDesc> myScfMsg;

	/**
	 * Original scf file, it is being initialized while corrective alignments are
	 * being performed
	 */
	private File myOriginalFle;

	/**
	 * The validation context resulting from the validation of the RAMLFile
	 */
	private RAMLValidationContext myValidationContext;

	/*
	 * The associated RAMLFile
	 */
	private RAMLFile myRAMLFile;

	/**
	 * Whether the entry holds delta data
	 */
	private boolean isDeltaData;

	/**
	 * One customised message per validity: adding a second message for the same validity replaces
	 * the first.
	 */
	private Map<ScfValidity, String> myCustomizedMessages;

	/**
	 * False until set, so a new entry never counts towards ScfInformation.areEntriesRuntimeMerged.
	 */
	private boolean myRuntimeViewMerged;

	/**
	 * Creates entry.
	 * 
	 * @param elementName
	 */
	public ScfEntry(String elementName) {
		// Validity and info stay null here. Callers must set validity before hasContentError, and
		// setInfo before addInfo.
		this(elementName, null, null);
	}

	/**
	 * @param mediator
	 * @param valid
	 * @param info
	 */
	public ScfEntry(CommissionMediator mediator, ScfValidity valid, Map info) {
		// The mediator and its element must be non-null. The entry is keyed by that element's
		// name.
		this(mediator.getElement().getName(), valid, info);
	}

	/**
	 * @param elementName
	 * @param valid
	 * @param info
	 */
	public ScfEntry(String elementName, ScfValidity valid, Map info) {
		// Each entry starts with its own validation context for the element. setValidationContext
		// may later replace it.
		this.myValidationContext = new RAMLValidationContext(elementName);
		myValidity = valid;
		myInfo = info;
		myElement = elementName;
		// Both message maps are always non-null after construction, so callers can add to them
		// without checks.
		myScfMsg = new HashMap<>();
		myCustomizedMessages = new HashMap<>();
	}

	/**
	 * Provides the context used for the validation of the RAMLFile.
	 * 
	 * @return
	 */
	public RAMLValidationContext getValidationContext() {
		return myValidationContext;
	}

	/**
	 * Sets the context that should be used for the description of the validation
	 * of the RAMLFile.
	 * 
	 * @param validationContext
	 */
	public void setValidationContext(RAMLValidationContext validationContext) {
		this.myValidationContext = validationContext;
	}

	/**
	 * @return element name scf is for
	 */
	public String getElementName() {
		return myElement;
	}

	/**
	 * Gets SCF validity
	 * 
	 * @return validity state
	 */
	public ScfValidity getValidity() {
		return myValidity;
	}

	/**
	 * Sets SCF validity
	 * 
	 * @param valid
	 */
	public void setValidity(ScfValidity valid) {
		myValidity = valid;
	}

	/**
	 * Sets template version the SCF is for.
	 * 
	 * @param templateVersion
	 *            version of a template. Can be <code>null</code> if template
	 *            version is not known (e.g. file where template version is not
	 *            specified).
	 */
	public void setTemplateVersion(String templateVersion) {
		this.myTemplateVersion = templateVersion;
	}

	/**
	 * Sets mediator version the SCF is for.
	 * 
	 * @param mediatorVersion
	 *            the mediatorVersion to set
	 */
	public void setMediatorVersion(String mediatorVersion) {
		this.myMediatorVersion = mediatorVersion;
	}

	/**
	 * Gets template version the SCF applies to
	 * 
	 * @return the myTemplateVersion
	 */
	public String getTemplateVersion() {
		return this.myTemplateVersion;
	}

	/**
	 * Gets mediator version the SCF applies to
	 * 
	 * @return the myMediatorVersion
	 */
	public String getMediatorVersion() {
		return this.myMediatorVersion;
	}

	/**
	 * Sets acceptance state of SCF
	 * 
	 * @param accepted
	 */
	public void setAccepted(boolean accepted) {
		myIsAccepted = accepted;
	}

	/**
	 * Checks if SCF is accepted
	 * 
	 * @return boolean
	 */
	public boolean isAccepted() {
		return myIsAccepted;
	}

	/**
	 * Returns expectancy field
	 * 
	 * @return ScfExpectancy
	 */
	public ScfExpectancy getExpectancy() {
		return myExpectancy;
	}

	/**
	 * Returns if this entry has any content error.
	 * 
	 * @return true if the content of this entry has any error.
	 */
	public boolean hasContentError() {
		// Requires a non-null validity, because equals is called on it.
		List<RAMLValidationResult> results = getValidationContext().getResults();
		// CONTENT_INCORRECT with no recorded results still counts as an error, since nothing shows
		// that the problems are only warnings.
		if (this.getValidity().equals(ScfValidity.CONTENT_INCORRECT) && results.isEmpty()) {
			return true;
		}
		// Otherwise a single ERROR-state result is enough. For example, a VALID entry with one
		// ERROR result returns true, while one with only warnings returns false.
		for (RAMLValidationResult result : results) {
			if (result.getState().equals(RAMLValidationResult.State.ERROR)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets expectancy field
	 * 
	 * @param expectancy
	 */
	public void setExpectancy(ScfExpectancy expectancy) {
		myExpectancy = expectancy;
	}

	/**
	 * Sets SCF file
	 * 
	 * @param file
	 */
	public void setFile(File file) {
		myFile = file;
	}

	/**
	 * Gets SCF file
	 * 
	 * @return File
	 */
	public File getFile() {
		return myFile;
	}

	/**
	 * Checks if SCF if valid
	 * 
	 * @return boolean
	 */
	public boolean isValid() {
		// Both conditions are needed: a VALID entry with no file is not valid.
		return ScfValidity.VALID.equals(myValidity) && (myFile != null);
	}

	/**
	 * Checks if SCF can be used - it is valid and not rejected
	 * 
	 * @return boolean
	 */
	public boolean canBeUsed() {
		// A rejected entry is never usable, whatever its validity.
		if (isAccepted()) {
			return isValid();
		}
		return false;
	}

	/**
	 * Returns info.
	 * 
	 * @return info
	 */
	public Map getInfo() {
		return myInfo;
	}

	/**
	 * Sets info.
	 * 
	 * @param info
	 */
	public void setInfo(Map info) {
		myInfo = info;
	}

	/**
	 * Adds additional info
	 */
	public void addInfo(Map info) {
		// Merges into the existing map, so setInfo or a non-null constructor argument must come
		// first. Keys that already exist are overwritten.
		myInfo.putAll(info);
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("myElement " + myElement + ", ");
		sb.append("myValidity " + myValidity + ", ");
		sb.append("myExpectancy " + myExpectancy + ", ");
		sb.append("myIsAccepted " + myIsAccepted + ", ");
		// The file is printed under the label myScfLocation.
		sb.append("myScfLocation " + myFile);
		sb.append("\nDetails " + myValidationContext);
		return sb.toString();
	}

	/**
	 * Returns original SCF file, it is being initialized while corrective
	 * alignments are being performed
	 * 
	 * @return
	 */
	public File getOriginalFle() {
		return myOriginalFle;
	}

	/**
	 * Sets original SCF file
	 * 
	 * @param originalFle
	 */
	public void setOriginalFle(File originalFle) {
		myOriginalFle = originalFle;
	}

	/**
	 * Returns SCF message, when the corrective operations are performed
	 * 
	 * @return
	 */
	public Map<String, MessageDialogDesc> getScfMsg() {
		// Returns the live map, so changes made by callers are kept in this entry.
		return myScfMsg;
	}

	/**
	 * Returns corresponding RAML file
	 * 
	 * @return
	 */
	public RAMLFile getRAMLFile() {
		return myRAMLFile;
	}

	/**
	 * sets RAML file
	 *
	 * @param ramlFile
	 */
	public void setRAMLFile(RAMLFile ramlFile) {
		this.myRAMLFile = ramlFile;
	}

	/**
	 * @return DeltaData
	 */
	public boolean isDeltaData() {
		return isDeltaData;
	}

	/**
	 * sets deltaData
	 *
	 * @param bDeltaData
	 */
	public void setDeltaData(boolean bDeltaData) {
		isDeltaData = bDeltaData;
	}

	/**
	 * Adds a customized message for a given SCF validity
	 * 
	 * @param validity
	 * @param content
	 *            message
	 */
	public void addCustomizedMessage(ScfValidity validity, String content) {
		myCustomizedMessages.put(validity, content);
	}

	/**
	 * returns a customized message for a given SCF validity
	 * 
	 * @param validity
	 * @return message
	 */
	public String getCustomizedMessage(ScfValidity validity) {
		// Returns null when no message was added for that validity.
		return myCustomizedMessages.get(validity);
	}

	/**
	 * Duplicates are kept, in the order they were added.
	 */
	public void addTemplateAdptVersion(String tempAdptVersion) {
		myTemplateAdptVersionList.add(tempAdptVersion);
	}

	public void addMediatorAdptVersion(String mediatorAdptVersion) {
		myMediatorAdptVersionList.add(mediatorAdptVersion);
	}

	/**
	 * Returns the live list, so changes made by callers alter this entry.
	 */
	public List<String> getTemplateAdptVersionList() {
		return myTemplateAdptVersionList;
	}

	public List<String> getMediatorAdptVersionList() {
		return myMediatorAdptVersionList;
	}

	public boolean isRuntimeViewMerged() {
		return myRuntimeViewMerged;
	}

	public void setRuntimeViewMerged(boolean runtimeViewMerged) {
		this.myRuntimeViewMerged = runtimeViewMerged;
	}
}
