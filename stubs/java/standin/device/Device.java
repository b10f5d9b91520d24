/*
 * Stand-in for the base station the element plug-in manages. Its site data come from a settings file
 * (stubs/device/site.properties by default); it answers at the address that file names, which points at
 * this machine. It checks the user's credentials, holds the site configuration and the hardware and
 * software inventory. What the program changes on it (the configuration it is sent, the service account,
 * the certificate management settings) it keeps across restarts in a folder of its own, read over the
 * settings file when it opens: target/stand-in/device, or the folder the system property
 * standin.device.dir names. Deleting that folder returns the device to its first state. In snapshot
 * mode the current device is the device as the snapshot holds it.
 */
package standin.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public final class Device {
    private static Device theDevice;
    private final File myFile;
    private final Properties mySettings = new Properties();
    private final File myState;
    private final Properties myKept = new Properties();

    private Device(File file, File state) throws IOException {
        myFile = file;
        myState = state;
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            mySettings.load(in);
        }
        File kept = new File(myState, "site.properties");
        if (kept.isFile()) {
            try (Reader in = new InputStreamReader(new FileInputStream(kept), StandardCharsets.UTF_8)) {
                myKept.load(in);
            }
            mySettings.putAll(myKept);
        }
    }

    /** Opens the device whose settings are in the given file; it stays the current device. */
    public static synchronized Device open(String path) throws IOException {
        theDevice = new Device(new File(path), stateFolder());
        return theDevice;
    }

    /**
     * Makes the device as a snapshot holds it the current device: the snapshot's folder of the element
     * (site data, certificate and configuration, as standin.snapshot.DeviceSnapshotMediator saved them).
     */
    public static synchronized Device openSnapshot(File folder) throws IOException {
        Device device = new Device(new File(folder, "site.properties"), folder);
        if (device.getConfigurationStore().isFile()) {
            device.set("configuration", device.getConfigurationStore().getPath());
        }
        theDevice = device;
        return device;
    }

    private static File stateFolder() {
        return new File(System.getProperty("standin.device.dir", "target/stand-in/device"));
    }

    /** The device opened last, or the default one. */
    public static synchronized Device current() {
        if (theDevice == null) {
            try {
                theDevice = new Device(new File("stubs/device/site.properties"), stateFolder());
            } catch (IOException e) {
                throw new IllegalStateException("No device settings", e);
            }
        }
        return theDevice;
    }

    public String get(String key) {
        return mySettings.getProperty(key, "");
    }

    public synchronized void set(String key, String value) {
        mySettings.setProperty(key, value);
    }

    /** True when the given address reaches this device: its own address, or this machine's names for it. */
    public boolean isReachable(String address) {
        String own = get("address");
        return address == null || address.isEmpty() || address.equals(own)
                || "127.0.0.1".equals(own) && ("localhost".equals(address) || address.startsWith("127."));
    }

    public synchronized boolean authenticate(String user, String password) {
        return get("user.name").equals(user) && get("user.password").equals(password);
    }

    public synchronized void setCredentials(String user, String password) {
        keep("user.name", user);
        keep("user.password", password);
    }

    /** Sets a value that the device keeps across restarts. */
    public synchronized void keep(String key, String value) {
        mySettings.setProperty(key, value);
        myKept.setProperty(key, value);
        myState.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(myState, "site.properties"))) {
            myKept.store(out, "What the program changed on the stand-in device");
        } catch (IOException e) {
            throw new IllegalStateException("Device state " + myState + " cannot be written", e);
        }
    }

    public boolean isReadOnly() {
        return Boolean.parseBoolean(get("user.readOnly"));
    }

    public boolean isCertificateTrusted() {
        return Boolean.parseBoolean(get("certificate.trusted"));
    }

    public X509Certificate getCertificate() {
        File pem = getCertificateFile();
        try (InputStream in = new FileInputStream(pem)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | CertificateException e) {
            throw new IllegalStateException("Device certificate " + pem + " cannot be read", e);
        }
    }

    public File getCertificateFile() {
        return new File(myFile.getAbsoluteFile().getParentFile(), "certificate.pem");
    }

    /** The configuration (SCF) file the device holds: the one it was sent last, or its first one. */
    public File getConfiguration() {
        File sent = getConfigurationStore();
        return sent.isFile() ? sent : new File(get("configuration"));
    }

    /** Where the device keeps a configuration it is sent. */
    public File getConfigurationStore() {
        return new File(myState, "configuration.xml");
    }

    /** Hardware units by name: product code, serial number and state. */
    public Map<String, String[]> getHardwareUnits() {
        Map<String, String[]> units = new LinkedHashMap<>();
        for (String key : mySettings.stringPropertyNames().stream().sorted().toList()) {
            if (key.startsWith("hw.")) {
                units.put(key.substring(3), get(key).split(";", -1));
            }
        }
        return units;
    }

    /** Software versions by part. */
    public Map<String, String> getSoftwareVersions() {
        Map<String, String> versions = new LinkedHashMap<>();
        for (String key : mySettings.stringPropertyNames().stream().sorted().toList()) {
            if (key.startsWith("sw.")) {
                versions.put(key.substring(3), get(key));
            }
        }
        return versions;
    }
}
