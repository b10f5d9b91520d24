/* Stand-in for the host framework's user-authentication validation result: which field failed, or none. */
package com.nokia.em.poseidon.gui.userauthentication;

public class UserAuthenticationValidationResult {
    /** The fields of the user-authentication form. */
    public enum FRAGMENT {
        USERNAME, PASSWORD, CONFIRMPASSWORD
    }

    private final FRAGMENT myFailedFragment;

    /** A result without failure. */
    public UserAuthenticationValidationResult() {
        this(null);
    }

    public UserAuthenticationValidationResult(FRAGMENT failedFragment) {
        myFailedFragment = failedFragment;
    }

    /** The field that failed, or null. */
    public FRAGMENT getFailedFragment() {
        return myFailedFragment;
    }

    public boolean isValid() {
        return myFailedFragment == null;
    }
}
