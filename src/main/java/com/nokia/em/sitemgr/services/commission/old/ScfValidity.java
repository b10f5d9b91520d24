package com.nokia.em.sitemgr.services.commission.old;

/**
 * Describes the validity of an SCF.
 */
public enum ScfValidity {
	
	/**
	 * SCF valid.
	 */
	VALID, 
	/**
	 * SCF invalid.
	 */
	INVALID, 
	/**
	 * SCF or mediator version incorrect.
	 */
	VERSION_INCORRECT, 
	/**
	 * Mediator or SCF version too old.
	 */
	VERSION_TOO_OLD, 
	/**
	 * Mediator or SCF version too new.
	 */
	VERSION_TOO_NEW, 
	/**
	 * SCF content incorrect.
	 */
	CONTENT_INCORRECT, 
	/**
	 * Validation of SCF caused an error.
	 */
	ERROR
}
