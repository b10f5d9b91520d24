package com.nokia.em.sitemgr.services.commission.old;

/**
 * Different options for user to react to SCF errors.
 */
public enum ScfExpectancy {
	/**
	 * Stored per ScfEntry, where it stays null until set.
	 */
	PROCEED, CANCEL, CONVERT, TRY_AGAIN
}
