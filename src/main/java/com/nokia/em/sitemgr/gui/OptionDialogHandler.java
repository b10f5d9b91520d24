/*
 * Keeps a reference to the option dialog that is currently open so code can close it: dialogOpened
 * stores the sender, which must be a JOptionPane or the cast fails, and the event's dialog;
 * dialogClosed drops both; closeDialog sets a result on the pane and then hides the dialog.
 */
package com.nokia.em.sitemgr.gui;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class OptionDialogHandler implements IOptionDialogStateListener {

    private final Logger myLogger = Logger.getLogger(OptionDialogHandler.class);
    private JDialog myDialog;
    private JOptionPane myOptionPane;

    public void dialogClosed(Object sender, DialogStateEvent evtArgs) {
        myLogger.debug("Option dialog closed:" + evtArgs.getDialog());
        myOptionPane = null;
        myDialog = null;
    }

    public void dialogOpened(Object sender, DialogStateEvent evtArgs) {
        myLogger.debug("Option dialog open:" + evtArgs.getDialog());
        myOptionPane = (JOptionPane) sender;
        myDialog = evtArgs.getDialog();
    }

    /**
     * Sets the result on the open option pane and hides its dialog.
     *
     * @param dialogResult value to set on the option pane
     */
    public void closeDialog(Object dialogResult) {

        // Each field is cleared after use, so a second call finds both null and does nothing.
        if (myOptionPane != null) {
            myOptionPane.setValue(dialogResult);
            myOptionPane = null;
        }

        if (myDialog != null) {
            myDialog.setVisible(false);
            myDialog = null;
            myLogger.debug("Option dialog is closed with result: " + dialogResult);
        }
    }

    public void closeDialog() {
        closeDialog(null);
    }
}
