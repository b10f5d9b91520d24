/*
 * Stand-in for the commissionable base station element that the element plug-in hands in. Its status
 * comes from the stand-in device: COMMISSIONED while the device holds a configuration file
 * (parameters available when the file reads as RAML, object model MATCH when its single MRBTS is
 * the device's MRBTS-<btsId>), NOT_COMMISSIONED with parameters unavailable otherwise. Its backup
 * is the device's current configuration. It also raises the device's alarms (settings
 * "alarm.N=code;severity;source;description", N = 1, 2, ...) in the host's alarm service.
 */
package standin.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.alarm.PAlarmEntry;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.services.alarms.PAlarmService;
import com.nokia.em.poseidon.services.alarms.PAlarmServiceImpl;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.AdditionalInfo;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.GeneralStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.InitStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.ObjectModelStatus;
import com.nokia.em.sitemgr.services.commission.CommissionableElementStatus.ParamStatus;
import com.nokia.em.sitemgr.services.commission.ScfException;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.log4j.Logger;

import standin.device.Device;

public class BtsElement extends CommissionableElement {
    /** Position among the elements: the base station comes after radio and before transport. */
    static final int ORDINAL = 1;
    private static final String[] SEVERITIES = {"warning", "minor", "major", "critical"};

    private final Logger myLogger = Logger.getLogger(BtsElement.class);
    private final List<PAlarmEntry> myRaisedAlarms = new ArrayList<>();
    private String myRaisedAlarmSettings;

    public BtsElement() {
        super(ELEMENT_NAME_BTS, ORDINAL);
        refresh();
    }

    /**
     * Reads the device again: sets the status when it changed (so listeners are told only of real
     * changes) and raises the device's alarms when their settings changed.
     */
    public synchronized void refresh() {
        Device device = Device.current();
        CommissionableElementStatus status = readStatus(device);
        CommissionableElementStatus old = getStatus();
        if (old == null || !old.equals(status) || old.getObjectModelStatus() != status.getObjectModelStatus()) {
            myLogger.debug("Status of " + getName() + " from the device: " + status);
            setStatus(status);
        }
        raiseAlarms(device);
    }

    static CommissionableElementStatus readStatus(Device device) {
        File file = ScfFiles.deviceConfiguration(device);
        if (file == null) {
            CommissionableElementStatus status = new CommissionableElementStatus(GeneralStatus.NOT_COMMISSIONED,
                    ParamStatus.PARAMS_UNAVAILABLE, InitStatus.INITIALIZED, ObjectModelStatus.UNAVAILABLE);
            // A base station without configuration cannot go on air: it must be commissioned.
            status.setAdditionalData(GeneralStatus.NOT_COMMISSIONED, AdditionalInfo.MANDATORY_TO_COMMISSION);
            return status;
        }
        RAMLFile raml;
        try {
            raml = ScfFiles.read(file);
        } catch (ScfException e) {
            return new CommissionableElementStatus(GeneralStatus.COMMISSIONED, ParamStatus.FILE_READ_FAILED,
                    InitStatus.INITIALIZED, ObjectModelStatus.UNAVAILABLE);
        }
        int roots = 0;
        boolean expectedRoot = false;
        String expected = ScfFiles.expectedRootDistName(device);
        for (RAMLCMData cmData : raml.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOsByClass(ScfFiles.BTS_ROOT_CLASS)) {
                roots++;
                expectedRoot |= expected.equals(mo.getDistName());
            }
        }
        if (roots == 0) {
            return new CommissionableElementStatus(GeneralStatus.COMMISSIONED, ParamStatus.FILE_READ_FAILED,
                    InitStatus.INITIALIZED, ObjectModelStatus.UNAVAILABLE);
        }
        return new CommissionableElementStatus(GeneralStatus.COMMISSIONED, ParamStatus.PARAMS_AVAILABLE,
                InitStatus.INITIALIZED,
                roots == 1 && expectedRoot ? ObjectModelStatus.MATCH : ObjectModelStatus.MISMATCH);
    }

    /** The device's current configuration, for the backup job. */
    @Override
    public RAMLEntry backup() throws ScfException {
        refresh();
        RAMLEntry entry = ScfFiles.deviceEntry(Device.current());
        myLogger.debug("Backup of " + getName() + ": " + entry.getRootObject().getDistName());
        return entry;
    }

    /* ---------------------------------------------------------------- alarms */

    private void raiseAlarms(Device device) {
        StringBuilder settings = new StringBuilder();
        List<String> values = new ArrayList<>();
        for (int n = 1; !device.get("alarm." + n).trim().isEmpty(); n++) {
            values.add(device.get("alarm." + n).trim());
            settings.append(n).append('=').append(device.get("alarm." + n)).append('\n');
        }
        if (settings.toString().equals(myRaisedAlarmSettings)) {
            return;
        }
        PAlarmService service = PoseidonRuntime.getRuntime().getService(PAlarmService.class);
        if (!(service instanceof PAlarmServiceImpl)) {
            if (!values.isEmpty()) {
                myLogger.warn("No alarm service to raise the device's " + values.size() + " alarm(s) in");
            }
            return;
        }
        PAlarmServiceImpl alarms = (PAlarmServiceImpl) service;
        for (PAlarmEntry raised : myRaisedAlarms) {
            alarms.clearAlarm(raised);
        }
        myRaisedAlarms.clear();
        for (String value : values) {
            PAlarmEntry entry = parseAlarm(value, device);
            if (entry == null) {
                myLogger.warn("Device alarm setting not understood: " + value);
            } else {
                alarms.raiseAlarm(entry);
                myRaisedAlarms.add(entry);
            }
        }
        myRaisedAlarmSettings = settings.toString();
    }

    /** code;severity;source;description, severity as 0..3 or warning/minor/major/critical. */
    static PAlarmEntry parseAlarm(String value, Device device) {
        String[] parts = value.split(";", 4);
        if (parts.length < 2) {
            return null;
        }
        int code;
        try {
            code = Integer.parseInt(parts[0].trim());
        } catch (NumberFormatException e) {
            return null;
        }
        int severity = -1;
        String s = parts[1].trim();
        for (int i = 0; i < SEVERITIES.length; i++) {
            if (SEVERITIES[i].equalsIgnoreCase(s) || String.valueOf(i).equals(s)) {
                severity = i;
            }
        }
        if (severity < 0) {
            return null;
        }
        String source = parts.length > 2 && !parts[2].trim().isEmpty() ? parts[2].trim()
                : ScfFiles.expectedRootDistName(device);
        String description = parts.length > 3 ? parts[3].trim() : "";
        return new PAlarmEntry(code, severity, source, description, Calendar.getInstance(),
                PAlarmEntry.TIMING_SOURCE_PC);
    }
}
