/*
 * Stand-in for the host framework's progress error: header, message, optional details, and whether the user
 * may go on.
 */
package com.nokia.em.poseidon.frameworks.progress.step;

public class PProgressError {
    private final String myErrorHeader;
    private final String myErrorMessage;
    private final Object myDetailedInformation;
    private final boolean myAllowContinue;

    public PProgressError(String errorHeader, String errorMessage) {
        this(errorHeader, errorMessage, null, false);
    }

    public PProgressError(String errorHeader, String errorMessage, Object detailedInformation, boolean allowContinue) {
        myErrorHeader = errorHeader;
        myErrorMessage = errorMessage;
        myDetailedInformation = detailedInformation;
        myAllowContinue = allowContinue;
    }

    public String getErrorHeader() {
        return myErrorHeader;
    }

    public String getErrorMessage() {
        return myErrorMessage;
    }

    /** Details of the error, such as validation results as text, or null. */
    public Object getDetailedInformation() {
        return myDetailedInformation;
    }

    public boolean isAllowContinue() {
        return myAllowContinue;
    }
}
