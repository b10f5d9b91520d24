/*
 * Holds the connection and credential details of a save-snapshot request as a state object: IP
 * address, port, network type, local-IP flag, session ID, site name, user name, current and new
 * password. Each field has a getter and a setter that stores the given value as is, with no
 * checks. getCopy duplicates the state through the superclass clone.
 */
package com.nokia.em.sitemgr.services.state;

import com.nokia.em.poseidon.services.state.AbstractState;
import com.nokia.em.poseidon.services.state.Mode;
import com.nokia.em.poseidon.services.state.PState;

public class SaveSnapshotState extends AbstractState {

    private String myIPAddress;
    private String mySiteEMPort;
    /**
     * Stays false until setLocalIP is called.
     */
    private boolean myIsLocalIP = false;
    private String myNetworkType;
    private String myNewPassWord;
    /**
     * Kept apart from myNewPassWord, so one state can carry both the current and the replacement
     * password.
     */
    private String myPassword;
    private String mySessionID;
    private String mySiteName;
    private String myUserName;

    public SaveSnapshotState() {
        // The no-argument form starts as a CURRENT state in FULLY_COMPATIBLE mode, with null and
        // -1L as the last two superclass arguments.
        super(PState.Status.CURRENT, Mode.FULLY_COMPATIBLE, null, -1L);
    }

    public SaveSnapshotState( Status aStatus, String aStep,
                      long aTimeOut)
    {
        super( aStatus, aStep, aTimeOut);
    }

    public SaveSnapshotState( Status aStatus) {
        super( aStatus);
    }

    public PState getCopy() {
        try {
            return (PState) super.clone();
        }
        catch( CloneNotSupportedException e) {
            // Callers of getCopy must handle null, which is returned when cloning throws
            // CloneNotSupportedException.
            return null;
        }
    }

    public String getIPAddress() {
        return myIPAddress;
    }

    public String getSiteEMPort() {
        return mySiteEMPort;
    }

    public String getNetworkType() {
        return myNetworkType;
    }

    public String getNewPassWord(){
        return myNewPassWord;
    }

    public String getPassword() {
        return myPassword;
    }

    public String getSessionID() {
        return mySessionID;
    }

    public String getSiteName() {
        return mySiteName;
    }

    public String getUserName() {
        return myUserName;
    }

    public boolean isLocalIP() {
        return myIsLocalIP;
    }

    public void setIPAddress( String aIpAddr) {
        myIPAddress = aIpAddr;
    }

    public void setSiteEMPort( String aPort) {
        mySiteEMPort = aPort;  
    }

    public void setLocalIP( boolean aVal) {
        myIsLocalIP = aVal;
    }

    public void setNetworkType ( String aNetworkType ) {
        myNetworkType = aNetworkType;
    }

    public void setNewPassWord(String aNewPwd){
        myNewPassWord = aNewPwd;
    }

    public void setPassword(String aPwd) {
        myPassword = aPwd;
    }

    public void setSessionID(String aSessionId) {
        mySessionID = aSessionId;
    }

    public void setSiteName(String aSiteName) {
        mySiteName = aSiteName;
    }

    public void setUserName(String aUName) {
        myUserName = aUName;
    }

 }
