/* Stand-in for the host framework's report-writing helper: builds the title line of a written report. */
package com.nokia.em.poseidon.util.helper;

import java.text.DateFormat;
import java.util.Date;

public class FileWriterHelper {
    private final String myTitle;
    private final Date myTime = new Date();
    private boolean myHasPcTime;

    public FileWriterHelper(String title) {
        myTitle = title == null ? "" : title;
    }

    /** Marks the time in the header as the PC's time. */
    public void setHasPcTime() {
        myHasPcTime = true;
    }

    public boolean hasPcTime() {
        return myHasPcTime;
    }

    /** "title,time" with the time of creation, marked "(PC time)" when set; commas in the title are quoted. */
    public String getHeaderForCsv() {
        String title = myTitle.contains(",") || myTitle.contains("\"")
                ? "\"" + myTitle.replace("\"", "\"\"") + "\"" : myTitle;
        return title + "," + getTimeText();
    }

    /** "title time" for plain-text reports. */
    public String getHeader() {
        return myTitle + " " + getTimeText();
    }

    private String getTimeText() {
        String time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(myTime);
        return myHasPcTime ? time + " (PC time)" : time;
    }
}
