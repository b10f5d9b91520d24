/*
 * Carries the result of validating a username and password: the base class records the failed
 * field, and myType records which rule failed, which the message factory switches on.
 */
package com.nokia.em.sitemgr.gui.userauthentication;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationValidationResult;

public class SitemgrUAValidationResult extends UserAuthenticationValidationResult {

	public enum ERRORTYPE {
		INCORRECT_USER_NAME, INCORRECT_PASSWORD, SAME_USERNAME_AND_PASSWORD, PASSWORDS_MISMATCH
	}

	protected ERRORTYPE myType;

	/**
	 * Used by the validator when every check passes; myType stays null.
	 */
	public SitemgrUAValidationResult() {
		super();
	}

	public SitemgrUAValidationResult(FRAGMENT failedFragment, ERRORTYPE type) {
		super(failedFragment);
		myType = type;
	}

	public ERRORTYPE getType() {
		return myType;
	}
}
