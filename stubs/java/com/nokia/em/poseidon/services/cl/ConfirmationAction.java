/* Stand-in for the host framework's confirmation choice offered to the user through the launcher. */
package com.nokia.em.poseidon.services.cl;

public class ConfirmationAction {
    private final String myId;
    private String myText;
    private String myMnemonic;
    private boolean myAutomaticDefault;

    public ConfirmationAction(String id) {
        myId = id;
    }

    public String getId() {
        return myId;
    }

    public String getText() {
        return myText;
    }

    public void setText(String text) {
        myText = text;
    }

    public String getMnemonic() {
        return myMnemonic;
    }

    public void setMnemonic(String mnemonic) {
        myMnemonic = mnemonic;
    }

    /** The choice taken when the user gives none. */
    public void setAsAutomaticDefault() {
        myAutomaticDefault = true;
    }

    public boolean isAutomaticDefault() {
        return myAutomaticDefault;
    }

    @Override
    public String toString() {
        return myId + ":" + myText;
    }
}
