/*
 * Stand-in for the host framework's write-description operation of the snapshot service. It writes
 * the description entry of a snapshot being saved. The versions come from the runtime properties
 * "MasterSnapshotVersion" (int[] major, minor, feature build, build, patch), "version" (software
 * release), "build" (used when the array is missing) and "shortPublicName"; subclasses give the
 * site description and the user name.
 */
package com.nokia.em.poseidon.services.snapshot.operations;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotServiceImpl;
import com.nokia.em.poseidon.services.snapshot.desc.ManagerVersion;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.desc.SoftwareReleaseVersion;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.apache.log4j.Logger;

public class PWriteDescOperation {
    protected final Logger myLogger = Logger.getLogger(getClass());
    private final String myOperationName;
    private final PSnapshotServiceImpl myService;

    public PWriteDescOperation(String operationName, PSnapshotServiceImpl service) {
        myOperationName = operationName;
        myService = service;
    }

    public String getOperationName() {
        return myOperationName;
    }

    public PSnapshotServiceImpl getService() {
        return myService;
    }

    /** The site description written into the snapshot; none by default. */
    protected String getDescription() {
        return "";
    }

    /** The user written into the snapshot; the operating-system user by default. */
    protected String getUserName() {
        return System.getProperty("user.name", "");
    }

    /** Builds the description from the runtime properties and this operation's description and user. */
    public SnapshotInfo createSnapshotInfo() {
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        int[] version = new int[5];
        Object saved = runtime.getRuntimeProperty("MasterSnapshotVersion");
        if (saved instanceof int[] && ((int[]) saved).length >= 5) {
            System.arraycopy((int[]) saved, 0, version, 0, 5);
        } else {
            version[3] = toInt(runtime.getRuntimeProperty("build"));
        }
        Object release = runtime.getRuntimeProperty("version");
        Object managerName = runtime.getRuntimeProperty("shortPublicName");
        return new SnapshotInfo(new ManagerVersion(version[0], version[1], version[3]),
                new SoftwareReleaseVersion(release == null ? "" : release.toString(), version[2], version[4]),
                managerName == null ? "" : managerName.toString(), getDescription(), getUserName(), new Date());
    }

    /** Writes the description entry into the folder being zipped and returns what was written. */
    public SnapshotInfo writeDescription(File snapshotFolder) throws IOException {
        SnapshotInfo info = createSnapshotInfo();
        info.write(new File(snapshotFolder, PSnapshotConst.DESCRIPTION_FILE_NAME));
        myLogger.debug(myOperationName + " wrote " + info);
        return info;
    }

    private static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            String digits = value.toString().trim().replaceAll("[^0-9].*$", "");
            if (!digits.isEmpty()) {
                try {
                    return Integer.parseInt(digits);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
