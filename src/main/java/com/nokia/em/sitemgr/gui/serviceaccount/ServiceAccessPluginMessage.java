package com.nokia.em.sitemgr.gui.serviceaccount;

/**
 * This message holds the minimum password length (minPasswordLength) and
 * minimum number of non-alphanumeric characters the password should contain
 * (minNonAlphaNumInPassword)
 */
public class ServiceAccessPluginMessage {
    /**
     * Both values stay 0 until set. The setters do no range check, so a zero or negative length is
     * stored as given and passed on unchanged.
     */
    private int myMinPasswordLength;
    private int myMinNonAlphaNumInPassword;

    public int getMinPasswordLength() {
        return myMinPasswordLength;
    }

    public void setMinPasswordLength(int minPasswordLength) {
        myMinPasswordLength = minPasswordLength;
    }

    public int getMinNonAlphaNumInPassword() {
        return myMinNonAlphaNumInPassword;
    }

    public void setMinNonAlphaNumInPassword(int minNonAlphaNumInPassword) {
        myMinNonAlphaNumInPassword = minNonAlphaNumInPassword;
    }

    @Override
    public String toString() {
        return "ServiceAccessParameterModel [myMinPasswordLength="
                + myMinPasswordLength + ", myMinNonAlphaNumInPassword="
                + myMinNonAlphaNumInPassword + "]";
    }
}
