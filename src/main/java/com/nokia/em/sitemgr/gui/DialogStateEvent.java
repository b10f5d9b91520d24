package com.nokia.em.sitemgr.gui;

import javax.swing.JDialog;

/**
 * Event carrying the dialog whose state changed.
 */
public class DialogStateEvent {

	private JDialog myDialog;

    /**
     * Holds a single dialog; a second call replaces the first.
     */
    public void attachDialog(JDialog dlg) {
    	myDialog = dlg;
    }

    public JDialog getDialog() {
    	return myDialog;
    }
}
