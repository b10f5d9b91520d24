package com.nokia.em.sitemgr.services.appcom;

import java.util.Calendar;

/**
 * BtsTime holds the BTS time and whether it is NTP time.
 */
public class BtsTime {
    
    /**
     * The reference is kept as given, not copied. Changes the caller makes to the Calendar show up
     * here.
     */
    private Calendar myBtsTime;
    private boolean myIsNtpTime;
    
    
    /**
     * Constructor to initialize BTSTime
     * @param btsTime
     * @param isNtpTime
     */
    public BtsTime(Calendar btsTime, boolean isNtpTime){
        myBtsTime = btsTime;
        myIsNtpTime = isNtpTime;
        
    }
    
    /**
     * Return BTS time
     * @return the BTS time
     */
    public Calendar getBtsTime(){
        return myBtsTime;
    }
    
    /**
     * Set BTS time
     */
    public void setBtsTime(Calendar btsTime){
        myBtsTime = btsTime;
    }
    
    /**
     * Check if it NTP time 
     */
    public boolean isNtpTime(){
        return myIsNtpTime;
    }
    
    /**
     * Set NTP time
     */
    public void setNtpTime(boolean isNtpTime){
        myIsNtpTime = isNtpTime;
    }
    
    /**
     * Convert the BTSTime to string
     **/
    @Override
    public String toString(){
        StringBuffer sb = new StringBuffer();
        // Uses Calendar's own toString, which is verbose and not a formatted time.
        sb.append("BTS Time: " + myBtsTime);
        sb.append('\n');
        sb.append("Is NTP Time: " + myIsNtpTime);
        return sb.toString();
        
    }

}
