/* Stand-in for the host framework's error report of a failed state change. */
package com.nokia.em.poseidon.services.state;

public class PErrorInfo {
    private final String myErrorType;
    private final String myErrorMessage;
    private final String myTroubleshootFunction;
    private String myAdditionalParamDetails;

    public PErrorInfo(String errorType, String errorMessage, String troubleshootFunction) {
        myErrorType = errorType;
        myErrorMessage = errorMessage;
        myTroubleshootFunction = troubleshootFunction;
    }

    public String getErrorType() {
        return myErrorType;
    }

    public String getErrorMessage() {
        return myErrorMessage;
    }

    public String getTroubleshootFunction() {
        return myTroubleshootFunction;
    }

    public boolean hasAdditionalParam() {
        return myAdditionalParamDetails != null;
    }

    public String getAdditionalParamDetails() {
        return myAdditionalParamDetails;
    }

    public void setAdditionalParamDetails(String details) {
        myAdditionalParamDetails = details;
    }
}
