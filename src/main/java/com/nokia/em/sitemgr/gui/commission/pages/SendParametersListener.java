/*
 * Callbacks SendPage receives when parameter sending succeeds or fails.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

public interface SendParametersListener {
	public void parametersSent();
	public void parameterSendingFailed(boolean allowContinue);
}
