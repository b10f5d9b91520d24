/* Stand-in for the host framework's confirmation request that the launcher shows to the user. */
package com.nokia.em.poseidon.services.cl;

import java.util.ArrayList;
import java.util.List;

public class ConfirmationRequestInfo {
    public enum ICON {
        INFO, WARNING, ERROR, QUESTION
    }

    private final ICON myIcon;
    private final String myHeader;
    private final String myText;
    private String myDetails;
    private final List<ConfirmationAction> myActions = new ArrayList<>();

    public ConfirmationRequestInfo(ICON icon, String header, String text) {
        myIcon = icon;
        myHeader = header;
        myText = text;
    }

    public ICON getIcon() {
        return myIcon;
    }

    public String getHeader() {
        return myHeader;
    }

    public String getText() {
        return myText;
    }

    public String getDetails() {
        return myDetails;
    }

    public void setDetails(String details) {
        myDetails = details;
    }

    public void addConfirmationAction(ConfirmationAction action) {
        myActions.add(action);
    }

    public List<ConfirmationAction> getConfirmationActions() {
        return myActions;
    }
}
