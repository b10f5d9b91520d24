/*
 * Stand-in for the element plug-in's snapshot mediator: it hands the stand-in device's data
 * (standin.device.Device.current()) in to a snapshot being saved, into the folder the snapshot service
 * gives it (named after the master element's internal name, the runtime property "internalName").
 * It has two modules, chosen until a module handler chooses otherwise: "sitedata" writes SITE_DATA
 * (site name, location, BTS id, network type, address, user and role; with ALL_DATA also the HW units
 * and SW versions, as the device's settings name them; never the password) and the device's
 * certificate, "configuration" copies the device's configuration (SCF) file as configuration.xml. The device takes a moment ("step.millis")
 * before it reports.
 */
package standin.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

import standin.device.Device;

public class DeviceSnapshotMediator implements PSnapshotMediator {
    /** The site data entry in the element's folder of a snapshot. */
    public static final String SITE_DATA = "site.properties";

    private static final String[] SITE_KEYS = {"site.name", "site.location", "site.btsId", "network.type", "address",
        "user.name", "user.role"};

    private final PSaveSnapshotModules mySiteData = new PSaveSnapshotModules("sitedata", "Site data", true);
    private final PSaveSnapshotModules myConfiguration = new PSaveSnapshotModules("configuration", "Configuration", true);
    private volatile PSnapshotChangeListener myListener;
    private volatile boolean myCancelled;

    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return new PStepProgressTask("Saving the site data");
    }

    public void addSnapshotChangeListener(PSnapshotChangeListener listener) {
        myListener = listener;
    }

    public void removeSnapshotChangeListener(PSnapshotChangeListener listener) {
        if (myListener == listener) {
            myListener = null;
        }
    }

    public void cancelSnapshotSaving() {
        myCancelled = true;
    }

    public void saveSnapshot(URL snapshotURL, PSnapshotConst.SNAPSHOT_LEVEL level) {
        myCancelled = false;
        PSnapshotChangeListener listener = myListener;
        try {
            File folder = new File(snapshotURL.toURI());
            Device device = Device.current();
            if (mySiteData.isModuleSelected()) {
                writeSiteData(device, new File(folder, SITE_DATA), level);
                PFileUtils.copyFile(new File(folder, "certificate.pem"), device.getCertificateFile());
            }
            if (myConfiguration.isModuleSelected()) {
                PFileUtils.copyFile(new File(folder, "configuration.xml"), device.getConfiguration());
            }
            pause(device);
        } catch (IOException | URISyntaxException | RuntimeException e) {
            Logger.getLogger(getClass()).error("The device's data cannot be saved into " + snapshotURL, e);
            if (listener != null) {
                listener.savingCancelled(this);
            }
            return;
        }
        if (listener != null) {
            if (myCancelled) {
                listener.savingCancelled(this);
            } else {
                listener.savingCompleted(this);
            }
        }
    }

    private static void writeSiteData(Device device, File file, PSnapshotConst.SNAPSHOT_LEVEL level) throws IOException {
        Properties site = new Properties();
        for (String key : SITE_KEYS) {
            site.setProperty(key, device.get(key));
        }
        if (level == PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA) {
            for (Map.Entry<String, String[]> unit : device.getHardwareUnits().entrySet()) {
                site.setProperty("hw." + unit.getKey(), String.join(";", unit.getValue()));
            }
            for (Map.Entry<String, String> version : device.getSoftwareVersions().entrySet()) {
                site.setProperty("sw." + version.getKey(), version.getValue());
            }
        }
        Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            site.store(out, "Site data of the device");
        }
    }

    private static void pause(Device device) {
        try {
            String millis = device.get("step.millis");
            Thread.sleep(millis.isEmpty() ? 0 : Long.parseLong(millis.trim()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public List<PSaveSnapshotModules> getModules() {
        return Collections.unmodifiableList(Arrays.asList(mySiteData, myConfiguration));
    }

    public AppDescription getDescription() {
        String name = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("internalName");
        AppDescription description = new AppDescription("internalName", name);
        description.setProperty("elementName", name);
        return description;
    }

    public boolean stillAlive() {
        return true;
    }
}
