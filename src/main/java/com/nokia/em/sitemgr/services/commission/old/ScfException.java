package com.nokia.em.sitemgr.services.commission.old;

/**
 * Exception for SCF handling errors.
 */
@SuppressWarnings("serial")
public class ScfException extends Exception {
	/**
	 * Carries only a message, with no chained cause.
	 */
	public ScfException(String message) {
		super(message);
	}
}
