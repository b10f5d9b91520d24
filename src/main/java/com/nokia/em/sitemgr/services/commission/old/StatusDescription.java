/*
 * Bundles a status message with a short description and a flag telling whether the element should
 * be enabled; all three values can be replaced after construction.
 */
package com.nokia.em.sitemgr.services.commission.old;

/**
 * Status of an element: a message, a short description and whether the element should be enabled.
 */
public class StatusDescription {

	private StatusMessage myMsg;
	private String myShortDescription;
	/**
	 * This flag is read through shouldElementBeEnabled and written through setElementEnabled.
	 */
	private boolean myEnableElement;


	public StatusDescription(StatusMessage message, String shortDesc, boolean enableElement) {
		myMsg = message;
		myShortDescription = shortDesc;
		myEnableElement = enableElement;
	}

	public StatusMessage getMessage() {
		return myMsg;
	}

	public void setMessage(StatusMessage msg) {
		myMsg = msg;
	}

	public boolean shouldElementBeEnabled() {
		return myEnableElement;
	}

	public void setElementEnabled(boolean enable) {
		myEnableElement = enable;
	}

	public String getShortDescription() {
		return myShortDescription;
	}

	public void setShortDescription(String shortDescription) {
		myShortDescription = shortDescription;
	}

}
