package com.nokia.em.sitemgr.gui.userauthentication;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationValidationResult;
import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationValidator;
import com.nokia.em.sitemgr.gui.SitemgrValidator;

import java.util.Arrays;

/**
 * Checks run in a fixed order and return the first failure only, so at most one message is shown.
 */
public class SitemgrUAValidator extends UserAuthenticationValidator {

	/**
	 * Length bounds are passed to SitemgrValidator.checkLength; the password minimum can be
	 * overridden by the caller.
	 */
	protected static final int MIN_USERNAME_LENGTH = 4;
	protected static final int MAX_USERNAME_LENGTH = 16;
	protected static final int MIN_PASSWD_LENGTH = 8;
	protected static final int MAX_PASSWD_LENGTH = 128;

	protected SitemgrValidator myValidator;

	public SitemgrUAValidator() {
		myValidator = new SitemgrValidator();
	}

	/**
	 * Validate authentication parameters
	 * 
	 * @param userName
	 *            - current user name entered
	 * @param password
	 *            - current password entered
	 * @param confirmPassword
	 *            - validation passwrd
	 * @return - detail validation failure information
	 */
	public UserAuthenticationValidationResult validate(String userName, char[] password, char[] confirmPassword) {
		// Converted once so the String-based checks and the username comparison can use it.
		String strPassword = new String(password);

		if (!checkUsername(userName)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.USERNAME, SitemgrUAValidationResult.ERRORTYPE.INCORRECT_USER_NAME);
		}

		if (!checkPassword(strPassword)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.PASSWORD, SitemgrUAValidationResult.ERRORTYPE.INCORRECT_PASSWORD);
		}

		// Runs only after both fields pass their own checks, so this error never hides a format
		// error.
		if (strPassword.equals(userName)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.PASSWORD, SitemgrUAValidationResult.ERRORTYPE.SAME_USERNAME_AND_PASSWORD);
		}

		// Runs last and compares the raw arrays, so a mismatch is reported only for an otherwise
		// valid password.
		if (!Arrays.equals(password, confirmPassword)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.CONFIRMPASSWORD, SitemgrUAValidationResult.ERRORTYPE.PASSWORDS_MISMATCH);
		}

		// no failures
		return new SitemgrUAValidationResult();
	}

	/**
	 * Use to check user and password for authentication validation and show a good message for non alphanumeric
	 * 
	 * @param userName
	 *            - current user name entered
	 * @param password
	 *            - current password entered
	 * @param confirmPassword
	 *            - validation password
	 * @param passwordMinLen
	 *            - min length of the password
	 * @param nonAlphaNumber
	 *            - number of non alpha num char that are required into the password
	 * @return
	 */
	public UserAuthenticationValidationResult validate(String userName, char[] password, char[] confirmPassword, int passwordMinLen, int nonAlphaNumber) {
		String strPassword = new String(password);

		if (!checkUsername(userName)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.USERNAME, SitemgrUAValidationResult.ERRORTYPE.INCORRECT_USER_NAME);
		}

		// The caller's minimum length and non-alphanumeric count replace the fixed rules; the
		// maximum stays MAX_PASSWD_LENGTH.
		if (!checkPassword(strPassword, passwordMinLen, nonAlphaNumber)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.PASSWORD, SitemgrUAValidationResult.ERRORTYPE.INCORRECT_PASSWORD);
		}

		if (strPassword.equals(userName)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.PASSWORD, SitemgrUAValidationResult.ERRORTYPE.SAME_USERNAME_AND_PASSWORD);
		}

		if (!Arrays.equals(password, confirmPassword)) {
			return new SitemgrUAValidationResult(UserAuthenticationValidationResult.FRAGMENT.CONFIRMPASSWORD, SitemgrUAValidationResult.ERRORTYPE.PASSWORDS_MISMATCH);
		}

		// no failures
		return new SitemgrUAValidationResult();
	}

	/**
	 * Custom validations: check for User Name
	 * 
	 * @param userName
	 *            - User name entered
	 * @return true if username is valid
	 */
	public boolean checkUsername(String userName) {
		// Character checks run only when the length check passes.
		return myValidator.checkLength(MIN_USERNAME_LENGTH, MAX_USERNAME_LENGTH, userName) && myValidator.checkCharacters(userName);
	}

	/**
	 * Custom validations: check for pass and strength
	 * 
	 * @param strPassword
	 *            - Password entered
	 * @return true if password is valid
	 */
	public boolean checkPassword(String strPassword) {
		// length and allowed characters
		return myValidator.checkLength(MIN_PASSWD_LENGTH, MAX_PASSWD_LENGTH, strPassword) && myValidator.checkCharacters(strPassword)
		// no consecutive characters, at least two digits, both cases and a non-alphanumeric character
				&& myValidator.checkNoConsecutiveChars(strPassword) && myValidator.checkAtLeast2Numbers(strPassword) && myValidator.checkBothCases(strPassword)
				&& myValidator.checkAtLeast1NonAlpha(strPassword);
	}

	/**
	 * Custom validations: check for pass and strength
	 * 
	 * @param strPassword
	 *            - Password entered
	 * @return true if password is valid
	 */
	public boolean checkPassword(String strPassword, int minPasswordLength, int minNonAlphaNumInPassword) {
		// length and allowed characters
		return myValidator.checkLength(minPasswordLength, MAX_PASSWD_LENGTH, strPassword) && myValidator.checkCharacters(strPassword)
		// no consecutive characters, at least two digits, both cases and the required non-alphanumeric characters
				&& myValidator.checkNoConsecutiveChars(strPassword) && myValidator.checkAtLeast2Numbers(strPassword) && myValidator.checkBothCases(strPassword)
				&& myValidator.checkAtLeastNNonAlpha(minNonAlphaNumInPassword, strPassword);
	}

}
