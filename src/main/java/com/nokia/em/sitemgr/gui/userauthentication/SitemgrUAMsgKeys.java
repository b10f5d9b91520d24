package com.nokia.em.sitemgr.gui.userauthentication;

/**
 * Status values for cannotSendParams; each one selects a different dialog text.
 */
public enum SitemgrUAMsgKeys {
	// parameters cannot be sent in snapshot mode
	SNAPSHOT_MODE,

	// parameters cannot be sent in read-only mode
	READONLY,
}
