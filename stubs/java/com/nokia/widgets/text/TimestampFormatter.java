/* Stand-in for the widget library's timestamp formatter: hands out new date formats for short and long timestamps. */
package com.nokia.widgets.text;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public final class TimestampFormatter {
    private TimestampFormatter() {
    }

    /** A new format such as 2024-05-31 13:45:10. */
    public static DateFormat getShortFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /** A new format with milliseconds and time zone, such as 2024-05-31 13:45:10.123 UTC. */
    public static DateFormat getLongFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS z");
    }
}
