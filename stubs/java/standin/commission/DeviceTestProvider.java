/*
 * Stand-in for the test provider the element plug-in hands in (a runtime object found through
 * getObjects(TestProvider)): the site tests run against the stand-in device. The same test objects
 * are handed out on every call, so the report shows the results of the tests that ran.
 */
package standin.commission;

import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.em.sitemgr.services.commission.TestProvider;

import java.util.ArrayList;
import java.util.List;

public class DeviceTestProvider implements TestProvider {
    private final List<Test> myTests = new ArrayList<>();

    public DeviceTestProvider() {
        myTests.add(new ConfigurationTest());
        myTests.add(new HardwareUnitsTest());
    }

    public List<Test> getTests() {
        return new ArrayList<>(myTests);
    }
}
