/*
 * Stand-in for a site test of the element plug-in: checks that the stand-in device holds a
 * configuration file, that it reads as RAML, and that its single MRBTS is the site's MRBTS-<btsId>
 * (and names the site as the device does).
 */
package standin.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.sitemgr.services.commission.ScfException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.device.Device;

public class ConfigurationTest extends DeviceTest {
    private static final String[] MAIN_LINES = {"Configuration present", "Configuration readable",
            "Configuration matches the site"};

    public String getName() {
        return "Configuration test";
    }

    public String getDesc() {
        return "Checks that the base station holds a readable configuration for this site";
    }

    public String[] getMainTestLines() {
        return MAIN_LINES.clone();
    }

    @Override
    protected String getDetailTitle() {
        return "Configuration";
    }

    protected Outcome check(Device device) {
        String[] lines = new String[MAIN_LINES.length];
        List<String[]> details = new ArrayList<>();
        File file = ScfFiles.deviceConfiguration(device);
        if (file == null) {
            lines[0] = "Failed: the base station holds no configuration";
            lines[1] = "Not tested";
            lines[2] = "Not tested";
            return new Outcome(lines, false, details);
        }
        lines[0] = "Passed";
        details.add(new String[] {"File", file.getPath()});
        RAMLFile raml;
        try {
            raml = ScfFiles.read(file);
        } catch (ScfException e) {
            lines[1] = "Failed: " + e.getMessage();
            lines[2] = "Not tested";
            return new Outcome(lines, false, details);
        }
        int count = 0;
        List<RAMLManagedObject> roots = new ArrayList<>();
        for (RAMLCMData cmData : raml.getCMData()) {
            count += cmData.getMOs().size();
            roots.addAll(cmData.getMOsByClass(ScfFiles.BTS_ROOT_CLASS));
        }
        lines[1] = "Passed";
        details.add(new String[] {"Managed objects", String.valueOf(count)});
        String expected = ScfFiles.expectedRootDistName(device);
        details.add(new String[] {"Site", expected + " " + device.get("site.name")});
        boolean passed;
        if (roots.size() != 1) {
            lines[2] = "Failed: " + roots.size() + " " + ScfFiles.BTS_ROOT_CLASS + " objects, expected one ("
                    + expected + ")";
            passed = false;
        } else if (!expected.equals(roots.get(0).getDistName())) {
            lines[2] = "Failed: the configuration is for " + roots.get(0).getDistName() + ", the site is " + expected;
            passed = false;
        } else {
            RAMLParameter name = roots.get(0).getParameter("btsName");
            String siteName = device.get("site.name");
            if (name != null && !siteName.isEmpty() && !siteName.equals(name.getValue())) {
                lines[2] = "Failed: the configuration names the site " + name.getValue() + ", not " + siteName;
                passed = false;
            } else {
                lines[2] = "Passed";
                passed = true;
            }
        }
        return new Outcome(lines, passed, details);
    }
}
