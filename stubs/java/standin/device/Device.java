/*
 * Stand-in for the base station the element plug-in manages. Its site data come from a settings file
 * (stubs/device/site.properties by default); it answers at the address that file names, which points at
 * this machine. It checks the user's credentials, holds the site configuration and the hardware and
 * software inventory.
 */
package standin.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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

    private Device(File file) throws IOException {
        myFile = file;
        try (InputStream in = new FileInputStream(file)) {
            mySettings.load(in);
        }
    }

    /** Opens the device whose settings are in the given file; it stays the current device. */
    public static synchronized Device open(String path) throws IOException {
        theDevice = new Device(new File(path));
        return theDevice;
    }

    /** The device opened last, or the default one. */
    public static synchronized Device current() {
        if (theDevice == null) {
            try {
                theDevice = new Device(new File("stubs/device/site.properties"));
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
        mySettings.setProperty("user.name", user);
        mySettings.setProperty("user.password", password);
    }

    public boolean isReadOnly() {
        return Boolean.parseBoolean(get("user.readOnly"));
    }

    public boolean isCertificateTrusted() {
        return Boolean.parseBoolean(get("certificate.trusted"));
    }

    public X509Certificate getCertificate() {
        File pem = new File(myFile.getParentFile(), "certificate.pem");
        try (InputStream in = new FileInputStream(pem)) {
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException | CertificateException e) {
            throw new IllegalStateException("Device certificate " + pem + " cannot be read", e);
        }
    }

    /** The configuration (SCF) file the device holds. */
    public File getConfiguration() {
        return new File(get("configuration"));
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
