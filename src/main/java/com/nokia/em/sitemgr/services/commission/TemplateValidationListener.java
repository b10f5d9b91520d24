package com.nokia.em.sitemgr.services.commission;

import java.awt.Component;

/**
 * Listener receiving events concerning configuration template validation
 *
 */
public interface TemplateValidationListener {

	/**
	 * Notification that the template validation has started.
	 */
	void activityStarted();

	/**
	 * Notification that the template validation has finished.
	 */
	void activityFinished();

	/**
	 * @return The parent component for dialog boxes
	 */
	Component getDialogParent();
}
