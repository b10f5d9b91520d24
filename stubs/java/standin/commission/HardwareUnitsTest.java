/*
 * Stand-in for a site test of the element plug-in: checks that the stand-in device reports hardware
 * units and that all of them are working; the report lists every unit.
 */
package standin.commission;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.device.Device;

public class HardwareUnitsTest extends DeviceTest {
    private static final String[] MAIN_LINES = {"Hardware units found", "All units working"};
    private static final String WORKING = "working";

    public String getName() {
        return "Hardware test";
    }

    public String getDesc() {
        return "Checks that the base station's hardware units are present and working";
    }

    public String[] getMainTestLines() {
        return MAIN_LINES.clone();
    }

    @Override
    protected String getDetailTitle() {
        return "Hardware units";
    }

    protected Outcome check(Device device) {
        Map<String, String[]> units = device.getHardwareUnits();
        String[] lines = new String[MAIN_LINES.length];
        List<String[]> details = new ArrayList<>();
        List<String> faulty = new ArrayList<>();
        for (Map.Entry<String, String[]> unit : units.entrySet()) {
            String[] data = unit.getValue();
            String code = data.length > 0 ? data[0] : "";
            String serial = data.length > 1 ? data[1] : "";
            String state = data.length > 2 ? data[2].trim() : "";
            details.add(new String[] {unit.getKey(), code, serial, state.isEmpty() ? "unknown" : state});
            if (!WORKING.equalsIgnoreCase(state)) {
                faulty.add(unit.getKey() + " (" + (state.isEmpty() ? "unknown" : state) + ")");
            }
        }
        if (units.isEmpty()) {
            lines[0] = "Failed: the base station reports no hardware units";
            lines[1] = "Not tested";
            return new Outcome(lines, false, details);
        }
        lines[0] = "Passed: " + units.size() + " unit(s), " + String.join(", ", units.keySet());
        lines[1] = faulty.isEmpty() ? "Passed" : "Failed: " + String.join(", ", faulty);
        return new Outcome(lines, faulty.isEmpty(), details);
    }
}
