package com.nokia.em.sitemgr.services.commission;

/**
 * Holds a status message, a short description and a flag saying whether parameter sending is
 * enabled for an element. All three fields are mutable.
 */
public class StatusDescription {

    /**
     * Message describing status of element connected with this status
     * description
     */
    private StatusMessage myMsg;

    /**
     * Indicates if site elements sending parameters should be enabled / disabled
     */
    private boolean myEnableElement;

    /**
     * Short description of the status of the element
     */
    private String myShortDescription;

    /**
     * Creates status description object with given description and element
     * disabled indicator.
     * 
     * @param msg
     *            Status message describing the element status.
     * @param shortDescription
     *            brief description of the element status
     * @param enableElement
     *            tells if the parameter sending for selected element should be
     *            enabled or disabled.
     */
    public StatusDescription(StatusMessage msg, String shortDescription, boolean enableElement) {
        // No checks are made, so the message and the description may be null.
        myMsg = msg;
        myShortDescription = shortDescription;
        myEnableElement = enableElement;
    }

    /**
     * Returns status message describing status of the element
     * 
     * @return StatusMessage
     */
    public StatusMessage getMessage() {
        return myMsg;
    }

    /**
     * Sets status message describing status of the element
     * 
     * @param msg
     */
    public void setMessage(StatusMessage msg) {
        myMsg = msg;
    }

    /**
     * Checks if element being in this status is suitable for sending parameters
     * 
     * @return <code>true</code> if SCF send operation for element with this status should be enabled
     */
    public boolean shouldElementBeEnabled() {
        // Returns the flag exactly as it was constructed or last set. It is never derived from the
        // message.
        return myEnableElement;
    }

    /**
     * Sets mandatory status indicating if element process should be enabled or
     * disabled.
     * 
     * @param enableElement
     *            status modifier
     */
    public void setElementEnabled(boolean enableElement) {
        // Changing this does not change the message or the short description, so those may no
        // longer match the flag.
        myEnableElement = enableElement;
    }

    /**
     * Returns short description related to the element status
     * 
     * @return String
     */
    public String getShortDescription() {
        return myShortDescription;
    }

    /**
     * Sets short description related to the element status
     * 
     * @param shortDescription
     */
    public void setShortDescription(String shortDescription) {
        myShortDescription = shortDescription;
    }
}
