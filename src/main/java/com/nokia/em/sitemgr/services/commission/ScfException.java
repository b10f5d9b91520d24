/*
 * A checked exception that carries only a message, with no cause.
 */
package com.nokia.em.sitemgr.services.commission;

public class ScfException extends Exception {

	public ScfException(String msg) {
		super(msg);
	}
}
