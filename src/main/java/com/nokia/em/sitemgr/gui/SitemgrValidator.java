package com.nokia.em.sitemgr.gui;

@SuppressWarnings("serial")
public class SitemgrValidator {

	/**
	 * Inclusive bounds of printable ASCII. Space (32) is on the lower bound but is also rejected
	 * as INVALID_CODEPOINT_1, so the lowest accepted character is 33.
	 */
	protected static final int MIN_VALID_CODEPOINT = 32;
	protected static final int MAX_VALID_CODEPOINT = 126;
	// all other ASCII except chars in list below
	// Decimal   Hex      Char Name
	// ==================================================
	// 032       20         SP  - Space
	// 034       22         "
	// 060       3c         <
	// 062       3e         >
	// 092       5c         \
	// 094       5e         ^
	// 096       60         `
	// 123       7b         {
	// 124       7c         |
	// 125       7d         }
	// 058       3a         :
	protected static final int INVALID_CODEPOINT_1 = 32;
	protected static final int INVALID_CODEPOINT_2 = 34;
	protected static final int INVALID_CODEPOINT_3 = 60;
	protected static final int INVALID_CODEPOINT_4 = 62;
	protected static final int INVALID_CODEPOINT_5 = 92;
	protected static final int INVALID_CODEPOINT_6 = 94;
	protected static final int INVALID_CODEPOINT_7 = 96;
	protected static final int INVALID_CODEPOINT_8 = 123;
	protected static final int INVALID_CODEPOINT_9 = 124;
	protected static final int INVALID_CODEPOINT_10 = 125;
	protected static final int INVALID_CODEPOINT_11 = 58;


	/**
	 * Check the length of the new password.
	 * 
	 * @param minLength minimum length
	 * @param maxLength maximum length
	 * @param value string to check
	 * @return true if the length is in min-max range, otherwise false
	 */
	public boolean checkLength(int minLength, int maxLength, String value) {
		// A null value gives false instead of throwing. Both bounds are inclusive: with min 8 and
		// max 16, a string of length 8 or 16 passes.
		if(value != null) {
			if(value != null && value.length() >= minLength && value.length() <= maxLength) { 
				return true;
			}
		}
		return false;
	}

	/**
	 * Check that all characters in string are valid, i.e. in range ascii 32 - 126 excluding blacklisted ones
	 * 
	 * @param value string to check
	 * @return true if string contains only valid characters, otherwise false
	 */
	public boolean checkCharacters(String value) {
		// A null value throws here. An empty string returns true because the loop never runs.
		int codepointCount = value.codePointCount(0, value.length());
		for (int i = 0; i < codepointCount; i++) {
			int codepoint = value.codePointAt(i);
			if (codepoint < MIN_VALID_CODEPOINT 
					|| codepoint > MAX_VALID_CODEPOINT
					|| codepoint == INVALID_CODEPOINT_1
					|| codepoint == INVALID_CODEPOINT_2
					|| codepoint == INVALID_CODEPOINT_3
					|| codepoint == INVALID_CODEPOINT_4
					|| codepoint == INVALID_CODEPOINT_5
					|| codepoint == INVALID_CODEPOINT_6
					|| codepoint == INVALID_CODEPOINT_7
					|| codepoint == INVALID_CODEPOINT_8
					|| codepoint == INVALID_CODEPOINT_9
					|| codepoint == INVALID_CODEPOINT_10
					|| codepoint == INVALID_CODEPOINT_11
					) {
				return false;
			}
		}    
		return true;
		}

	public boolean checkNoConsecutiveChars(String value) {
		char c = 0;
		for(int i = 0; i < value.length(); i++) {
			if(value.charAt(i) == c) {
				return false;
			}
			c = value.charAt(i);
		}
		return true;
	}

	/**
	 * Returns as soon as the second digit is seen, e.g. "a1b2" passes. Character.isDigit also
	 * counts non-ASCII digits.
	 */
	public boolean checkAtLeast2Numbers(String value) {
		int numberCount = 0;
		for(int i = 0; i < value.length(); i++) {
			if(Character.isDigit(value.charAt(i))) {
				numberCount++;
			}
			if(numberCount > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Characters that are neither upper nor lower case, such as digits and punctuation, are
	 * ignored. One of each case is needed.
	 */
	public boolean checkBothCases(String value) {
		boolean upper = false;
		boolean lower = false;
		for(int i = 0; i < value.length(); i++) {
			if(Character.isUpperCase(value.charAt(i))) {
				upper = true;
			} else {
				if(Character.isLowerCase(value.charAt(i))) {
					lower = true;
				}
			}
			if(lower && upper) {
				return true;
			}
		}

		return false;
	}

	public boolean checkAtLeast1NonAlpha(String value) {
		boolean hasNonAlphanumberic = false;
		for(int i = 0; i < value.length(); i++) {
			char checkChar = value.charAt(i);
			if(!Character.isAlphabetic(checkChar) && !Character.isDigit(checkChar)) {
				hasNonAlphanumberic = true;
				break;
			}
		}
		return hasNonAlphanumberic;
	}
	
	/**
	 * Counts characters that are neither letters nor digits, including space. A minimum of 0 or
	 * less always passes, even for an empty string.
	 */
	public boolean checkAtLeastNNonAlpha(int minNonAlphaNumInPassword, String value) {
		int nNonAlphanumberic = 0;
		for(int i = 0; i < value.length(); i++) {
			char checkChar = value.charAt(i);
			if(!Character.isAlphabetic(checkChar) && !Character.isDigit(checkChar)) {
				++nNonAlphanumberic;
			}
		}
		return nNonAlphanumberic >= minNonAlphaNumInPassword;
	}
}
