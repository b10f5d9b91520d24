/*
 * Stand-in for the host framework's snapshot description. It is kept in the archive as a plain
 * properties entry (PSnapshotConst.DESCRIPTION_FILE_NAME); the keys are the constants below.
 * Missing or unreadable numbers read as 0, missing texts as "".
 */
package com.nokia.em.poseidon.services.snapshot.desc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.Date;
import java.util.Properties;

public class SnapshotInfo {
    public static final String MANAGER_NAME = "manager.name";
    public static final String MANAGER_MAJOR = "manager.version.major";
    public static final String MANAGER_MINOR = "manager.version.minor";
    public static final String MANAGER_BUILD = "manager.version.build";
    public static final String RELEASE_VERSION = "release.version";
    public static final String RELEASE_FEATURE_BUILD = "release.featurebuild";
    public static final String RELEASE_PATCH = "release.patch";
    public static final String SITE_DESCRIPTION = "site.description";
    public static final String USER_NAME = "user.name";
    public static final String CREATED = "created";

    private final ManagerVersion myManagerVersion;
    private final SoftwareReleaseVersion mySoftwareReleaseVersion;
    private final String myManagerName;
    private final String myDescription;
    private final String myUserName;
    private final Date myCreated;

    public SnapshotInfo(ManagerVersion managerVersion, SoftwareReleaseVersion releaseVersion, String managerName,
            String description, String userName, Date created) {
        myManagerVersion = managerVersion;
        mySoftwareReleaseVersion = releaseVersion;
        myManagerName = text(managerName);
        myDescription = text(description);
        myUserName = text(userName);
        myCreated = created;
    }

    public ManagerVersion getManagerVersion() {
        return myManagerVersion;
    }

    public SoftwareReleaseVersion getSoftwareReleaseVersion() {
        return mySoftwareReleaseVersion;
    }

    public String getManagerName() {
        return myManagerName;
    }

    /** The site description the description writer composed (site name, address, ...). */
    public String getDescription() {
        return myDescription;
    }

    public String getUserName() {
        return myUserName;
    }

    /** When the snapshot was saved, or null when the description does not say. */
    public Date getCreated() {
        return myCreated;
    }

    public Properties toProperties() {
        Properties p = new Properties();
        p.setProperty(MANAGER_NAME, myManagerName);
        p.setProperty(MANAGER_MAJOR, String.valueOf(myManagerVersion.getMajor()));
        p.setProperty(MANAGER_MINOR, String.valueOf(myManagerVersion.getMinor()));
        p.setProperty(MANAGER_BUILD, String.valueOf(myManagerVersion.getBuild()));
        p.setProperty(RELEASE_VERSION, text(mySoftwareReleaseVersion.getSoftwareReleaseVersion()));
        p.setProperty(RELEASE_FEATURE_BUILD, String.valueOf(mySoftwareReleaseVersion.getFeatureBuild()));
        p.setProperty(RELEASE_PATCH, String.valueOf(mySoftwareReleaseVersion.getPatch()));
        p.setProperty(SITE_DESCRIPTION, myDescription);
        p.setProperty(USER_NAME, myUserName);
        if (myCreated != null) {
            p.setProperty(CREATED, myCreated.toInstant().toString());
        }
        return p;
    }

    public static SnapshotInfo fromProperties(Properties p) {
        Date created = null;
        String createdText = p.getProperty(CREATED);
        if (createdText != null) {
            try {
                created = Date.from(Instant.parse(createdText.trim()));
            } catch (DateTimeParseException e) {
                created = null;
            }
        }
        return new SnapshotInfo(
                new ManagerVersion(number(p, MANAGER_MAJOR), number(p, MANAGER_MINOR), number(p, MANAGER_BUILD)),
                new SoftwareReleaseVersion(p.getProperty(RELEASE_VERSION, ""), number(p, RELEASE_FEATURE_BUILD),
                        number(p, RELEASE_PATCH)),
                p.getProperty(MANAGER_NAME), p.getProperty(SITE_DESCRIPTION), p.getProperty(USER_NAME), created);
    }

    public static SnapshotInfo read(InputStream in) throws IOException {
        Properties p = new Properties();
        p.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        return fromProperties(p);
    }

    public static SnapshotInfo read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            return read(in);
        }
    }

    public void write(File file) throws IOException {
        try (OutputStream out = new FileOutputStream(file);
                Writer writer = new OutputStreamWriter(out, StandardCharsets.UTF_8)) {
            toProperties().store(writer, "Snapshot description");
        }
    }

    private static int number(Properties p, String key) {
        try {
            return Integer.parseInt(p.getProperty(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public String toString() {
        return "SnapshotInfo[" + myManagerName + " " + myManagerVersion + ", release " + mySoftwareReleaseVersion
                + ", " + myDescription + ", user " + myUserName + ", " + (myCreated == null ? "-" : myCreated.toInstant()) + "]";
    }
}
