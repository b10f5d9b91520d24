/* Stand-in for the host framework's error details that CL sends with a close request. */
package com.nokia.em.poseidon.services.cl;

public class CLErrorInfo {
    private final String myErrorText;
    private final String myErrorType;

    public CLErrorInfo(String errorText, String errorType) {
        myErrorText = errorText;
        myErrorType = errorType;
    }

    public String getErrorText() {
        return myErrorText;
    }

    public String getErrorType() {
        return myErrorType;
    }
}
