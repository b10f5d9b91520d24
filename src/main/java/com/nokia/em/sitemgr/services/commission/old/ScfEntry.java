/*
 * Holds the SCF status of one element: its name, validity, file location, info map, versions,
 * chosen reaction and acceptance flag. The three constructors differ only in where the element
 * name comes from. canBeUsed combines the acceptance flag with isValid, which needs both the VALID
 * state and a non-null location.
 */
package com.nokia.em.sitemgr.services.commission.old;

import java.io.File;
import java.util.Map;

/**
 * A single entry class for information stored in ScfInformation class.
 */
public class ScfEntry {
	
	private String myElement;	
	private ScfValidity myValidity;	
	private String myTemplateVersion;
	private String myMediatorVersion;
	private ScfExpectancy myExpectancy;
	/**
	 * Entries start accepted; only setAccepted(false) makes canBeUsed return false for an
	 * otherwise valid entry.
	 */
	private boolean myIsAccepted = true; //Is always accepted as default
	private File myScfLocation;	
	private Map myInfo;	
	
	public ScfEntry(CommissionMediator mediator, ScfValidity scfValidity, File scfLocation, Map info) {
		// The name is copied once here, so a later name change on the element is not reflected in
		// this entry.
		myElement = mediator.getElement().getName();
		myValidity = scfValidity;
		myScfLocation = scfLocation;
		myInfo = info;
	}
	
	public ScfEntry(CommissionableElement commissionableElement, ScfValidity scfValidity, File scfLocation, Map info) {
		myElement = commissionableElement.getName();
		myValidity = scfValidity;
		myScfLocation = scfLocation;
		myInfo = info;
	}
	
	public ScfEntry(String mediatorName, ScfValidity scfValidity,
			File scfLocation, Map info) {
		myScfLocation = scfLocation;
		myValidity = scfValidity;
		myInfo = info;
		myElement = mediatorName;
	}

	public String getElementName() {
		return myElement;
	}
	
	public ScfValidity getValidity() {
		return myValidity;
	}
	
	public void setValidity(ScfValidity validity) {
		myValidity = validity;
	}
	
	public void setTemplateVersion(String templateVersion) {
		myTemplateVersion = templateVersion;
	}
	
	public void setMediatorVersion(String mediatorVersion) {
		myMediatorVersion = mediatorVersion;
	}
	
	public String getTemplateVersion() {
		return myTemplateVersion;
	}
	
	public String getMediatorVersion() {
		return myMediatorVersion;
	}
	
	public void setAccepted(boolean accepted)
	{
		myIsAccepted = accepted;
	}
	
	public boolean isAccepted()
	{
		return myIsAccepted;
	}
	
	public ScfExpectancy getExpectancy() {
		return myExpectancy;
	}
	
	public void setExpectancy(ScfExpectancy expectancy) {
		myExpectancy = expectancy;
	}
	
	public void setLocation(File scfLocation) {
		myScfLocation = scfLocation;
	}
	
	public File getLocation() {
		return myScfLocation;
	}
	
	public boolean isValid() {
		// A VALID entry with no file still counts as invalid; a null validity gives false rather
		// than throwing, because equals is called on the constant.
		return ScfValidity.VALID.equals(myValidity) && myScfLocation != null;
	}
	
	/**
	 * For example, an accepted VALID entry with a null location returns false, as does a rejected
	 * entry with a file.
	 */
	public boolean canBeUsed() {
		if (isAccepted() == false) {
			return false;
		}
		return isValid();
	}
	
	public Map getInfo() {
		return myInfo;
	}
	
	public void setInfo(Map info) {
		myInfo = info;
	}
	
	@Override
	public String toString() {
		// The versions and the info map are left out of this text.
		StringBuilder strBuilder = new StringBuilder();
		
		strBuilder.append("myElement " + myElement + ", ");
		strBuilder.append("myValidity " + myValidity + ", ");
		strBuilder.append("myExpectancy " + myExpectancy + ", ");
		strBuilder.append("myIsAccepted " + myIsAccepted + ", ");
		strBuilder.append("myScfLocation " + myScfLocation);
		
		return strBuilder.toString();
	}

}
