package com.nokia.em.sitemgr.services.event;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class EventExtraInfo.
 *
 */
public final class EventExtraInfo {

    /** The Extra Information as list of rows where each row is {0}-heading and {1}-message.
     */
    private final List<String[]>   myInfoList = new ArrayList<String[]>(6);
   
    /**
     * Constructor.
     *
     * @param aInfoTitle
     *          The info title
     *
     * @param aInfoText
     *          The info text
     */
    public EventExtraInfo(String aInfoTitle, String aInfoText) {
        // The title and text become row 0, so getRowCount is always at least 1.
        myInfoList.add(new String[]{aInfoTitle, aInfoText});        
    }
    
    /**
     * Method to add an information row.
     *
     * @param aRowTitle
     *          The title of the row.
     *
     * @param aRowMessage
     *          The row message.
     */
    public void addInfoRow(String aRowTitle, String aRowMessage) {
        // Rows keep insertion order, and null values are stored as given.
        myInfoList.add(new String[]{aRowTitle, aRowMessage});        
    }
    
    /**
     * This API returns the row count.
     *
     * @return The total row count.
     */
    public int getRowCount() {
        return myInfoList.size();
    }
    
    /**
     * This API returns the information in form of {0}-heading and {1}-message.
     *
     * @param aRowIndex
     *            The row at which the information needs to be retrieved.
     *
     * @return The information of the row.
     */
    public String[] getInfoRow(int aRowIndex) {
        // The valid range is 0 to getRowCount() - 1. Outside it this returns null rather than
        // throwing.
        if (aRowIndex > myInfoList.size() - 1 || aRowIndex < 0) {
            return null;
        }
        return myInfoList.get(aRowIndex);
    }
    
}
