/*
 * Stand-in for the host framework's user-authentication message factory: balloons next to a form field
 * that failed validation, and the questions and errors around sending the settings.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.widgets.balloon.Balloon;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class UserAuthenticationMessageFactory {
    private final List<Balloon> myBalloons = new CopyOnWriteArrayList<>();

    /** Shows a balloon at the field about the failure; null for a valid result. */
    public Balloon showMessage(JComponent parent, UserAuthenticationValidationResult validity) {
        return showMessage(parent, validity, 1, 0);
    }

    public Balloon showMessage(JComponent parent, UserAuthenticationValidationResult validity, int passwordMinLen,
            int nonAlphaNumber) {
        if (validity == null || validity.isValid()) {
            return null;
        }
        String title;
        String text;
        switch (validity.getFailedFragment()) {
            case USERNAME:
                title = "Incorrect user name";
                text = "Give a user name.";
                break;
            case PASSWORD:
                title = "Incorrect password";
                text = "The password needs at least " + passwordMinLen + " characters"
                        + (nonAlphaNumber > 0 ? ", " + nonAlphaNumber + " of them neither letters nor digits." : ".");
                break;
            default:
                title = "Passwords do not match";
                text = "Type the same password twice.";
                break;
        }
        Balloon balloon = new Balloon(parent, parent == null ? null : SwingUtilities.getWindowAncestor(parent), text,
                title, 1);
        balloon.addBalloonWidgetListener(() -> myBalloons.remove(balloon));
        myBalloons.add(balloon);
        balloon.showBalloon();
        return balloon;
    }

    public void closeAllMessages() {
        for (Balloon balloon : myBalloons) {
            balloon.close();
        }
        myBalloons.clear();
    }

    public int getNumberofVisibleMessages() {
        return myBalloons.size();
    }

    /** Tells the user that the settings cannot be sent in the given state. */
    public void cannotSendParams(JComponent parent, Object statusType) {
        JOptionPane.showMessageDialog(parent, "The user authentication settings cannot be sent now ("
                + statusType + ").", "User authentication", JOptionPane.ERROR_MESSAGE);
    }

    /** Asks whether to stop waiting after sending took too long; true means stop (close). */
    public boolean sendingTimeout(JComponent parent) {
        return JOptionPane.showConfirmDialog(parent, "Sending the settings takes long. Stop waiting?",
                "User authentication", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    /** Asks whether to close although sending is still going on; true means close. */
    public boolean confirmCloseSending(JComponent parent) {
        return JOptionPane.showConfirmDialog(parent, "The settings are still being sent. Close anyway?",
                "User authentication", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
}
