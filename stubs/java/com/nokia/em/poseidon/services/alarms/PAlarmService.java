/* Stand-in for the host framework's alarm service: the site's active alarms. */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.List;

public interface PAlarmService {
    /** The active alarms, oldest first; never null. */
    List<PAlarmEntry> getAllActiveAlarms();
}
