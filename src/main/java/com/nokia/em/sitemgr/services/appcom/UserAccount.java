package com.nokia.em.sitemgr.services.appcom;

/**
 * UserAccount holds a user name and password.
 */
@Deprecated
public class UserAccount {

    private String myUserName;
    private char[] myPassword;

    /**
     * Constructor to initialize user account.
     * 
     * @param userName
     * @param password
     */
    public UserAccount(String userName, char[] password) {
        myUserName = userName;
        // The array is stored by reference, so clearing it outside also clears the stored
        // password.
        myPassword = password;
    }

    /**
     * Return user name
     * 
     * @return the user name
     */
    public String getUserName() {
        return myUserName;
    }

    /**
     * Set user name
     */
    public void setUserName(String userName) {
        myUserName = userName;
    }

    /**
     * Return password of the user
     * 
     * @return the password
     */
    public char[] getPassword() {
        // Returns the stored array itself. A caller that wipes it wipes this account's password.
        return myPassword;
    }

    /**
     * Set the password of the user
     */
    public void setPassword(char[] password) {
        myPassword = password;
    }
}
