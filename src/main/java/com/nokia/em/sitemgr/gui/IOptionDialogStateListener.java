package com.nokia.em.sitemgr.gui;

/**
 * Listener notified when an option dialog is opened or closed.
 */
public interface IOptionDialogStateListener {

	/**
	 * OptionDialogHandler casts sender to JOptionPane, so it must be one.
	 */
	public void dialogOpened(Object sender, DialogStateEvent evtArgs);

	public void dialogClosed(Object sender, DialogStateEvent evtArgs);

}
