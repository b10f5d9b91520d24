/* Stand-in for the host framework's alarm service implementation: a list of active alarms that whoever receives them from the device raises and clears. */
package com.nokia.em.poseidon.services.alarms;

import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PAlarmServiceImpl implements PAlarmService {
    private final List<PAlarmEntry> myActiveAlarms = new CopyOnWriteArrayList<>();

    public List<PAlarmEntry> getAllActiveAlarms() {
        return new ArrayList<>(myActiveAlarms);
    }

    public void raiseAlarm(PAlarmEntry alarm) {
        myActiveAlarms.add(alarm);
    }

    public void clearAlarm(PAlarmEntry alarm) {
        myActiveAlarms.remove(alarm);
    }

    public void clearAllAlarms() {
        myActiveAlarms.clear();
    }
}
