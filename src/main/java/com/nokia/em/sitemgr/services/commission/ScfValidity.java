package com.nokia.em.sitemgr.services.commission;

/**
 * Enumeration containing all scf validity states
 * 
 * 
 */
public enum ScfValidity {
	/**
	 * Only VALID lets ScfEntry.isValid return true. CONTENT_INCORRECT gets extra checks.
	 */
	VALID,
	INVALID,
	VERSION_INCORRECT,
	VERSION_UNSUPPORTED,
	VERSION_TOO_OLD,
	VERSION_TOO_NEW,
	FILE_OPENING_FAILED,
	INCORRECT_FORMAT,
	CONTENT_INCORRECT,
	ERROR,
	/**
	 * SCF parameters rejected by user due to its incorrect content
	 */
	USER_REJECTED_INCORRECT_CONTENT,
	/**
	 * SCF parameter spare state inconsistency 
	 */
	SPARE_STATE_INCORRECT;
}
