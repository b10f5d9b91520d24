/* Stand-in for the host framework's alarm entry: one active alarm of the managed site. */
package com.nokia.em.poseidon.frameworks.alarm;

import java.util.Calendar;

public class PAlarmEntry {
    /** Severities, from the least to the most severe. */
    public static final int SEVERITY_WARNING = 0;
    public static final int SEVERITY_MINOR = 1;
    public static final int SEVERITY_MAJOR = 2;
    public static final int SEVERITY_CRITICAL = 3;
    /** Timing sources: the site's own clock or the PC's clock. */
    public static final int TIMING_SOURCE_SITE = 0;
    public static final int TIMING_SOURCE_PC = 1;

    private final int myAlarmCode;
    private final int mySeverity;
    private final String mySource;
    private final String myDescription;
    private final Calendar myTime;
    private final int myTimingSource;

    public PAlarmEntry(int alarmCode, int severity, String source, String description, Calendar time,
            int timingSource) {
        myAlarmCode = alarmCode;
        mySeverity = severity;
        mySource = source;
        myDescription = description;
        myTime = time;
        myTimingSource = timingSource;
    }

    public int getAlarmCode() {
        return myAlarmCode;
    }

    public int getSeverity() {
        return mySeverity;
    }

    public String getSource() {
        return mySource;
    }

    public String getDescription() {
        return myDescription;
    }

    public Calendar getTime() {
        return myTime;
    }

    public int getTimingSource() {
        return myTimingSource;
    }

    @Override
    public String toString() {
        return myAlarmCode + " " + mySource + ": " + myDescription;
    }
}
