/*
 * Holds one login history record as plain strings: the last successful login time and the failed
 * login count, each for BTS and for Net, plus the current user name. AuthorizationServiceImpl
 * keeps the instance it is given in setLoginHistory and returns that same reference from
 * getLoginHistory, so later setter calls here show through the service.
 */
package com.nokia.em.sitemgr.services.authorization;

import java.io.Serializable;

public class LoginHistoryInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String myLastSuccLoginTimeOnBTS;
    /**
     * Counts are kept as strings, so nothing here parses them or checks their range.
     */
    private String myFailedCountOnBTS;
    private String myLastSuccLoginTimeOnNet;
    private String myFailedCountOnNet;
    private String myCurrentUser;

    /**
     * Every field starts as null until its setter is called.
     */
    public LoginHistoryInfo() {
    }

    public String getLastSuccLoginTimeOnBTS() {
        return myLastSuccLoginTimeOnBTS;
    }

    public String getFailedCountOnBTS() {
        return myFailedCountOnBTS;
    }

    public String getLastSuccLoginTimeOnNet() {
        return myLastSuccLoginTimeOnNet;
    }

    public String getFailedCountOnNet() {
        return myFailedCountOnNet;
    }

    public String getCurrentUser() {
        return myCurrentUser;
    }

    public void setLastSuccLoginTimeOnBTS(String lastSuccLoginTimeOnBTS) {
        this.myLastSuccLoginTimeOnBTS = lastSuccLoginTimeOnBTS;
    }

    public void setFailedCountOnBTS(String failedCountOnBTS) {
        this.myFailedCountOnBTS = failedCountOnBTS;
    }

    public void setLastSuccLoginTimeOnNet(String lastSuccLoginTimeOnNet) {
        this.myLastSuccLoginTimeOnNet = lastSuccLoginTimeOnNet;
    }

    public void setFailedCountOnNet(String failedCountOnNet) {
        this.myFailedCountOnNet = failedCountOnNet;
    }

    public void setCurrentUser(String currentUser) {
        this.myCurrentUser = currentUser;
    }
}
