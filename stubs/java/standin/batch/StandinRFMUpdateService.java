/*
 * Stand-in for the RFM update service that a common project of the host system hands in (the
 * RFMUpdateService the rfmupdate operation asks the runtime for; registered as a service). The RFM
 * files of each installed manager release are kept in one folder per release under the RFM folder:
 * ~/.sitemgr/rfm/<release>/ (the system property "standin.rfm.dir" names another RFM folder).
 *   add, one release:     copies the file (file: URL or path) into <release>/, creating the folder;
 *   add, all releases:    copies it into every release folder there is, and into the folder of this
 *                         manager's own release (runtime property "version", from cl.xml) when known;
 *   remove, one release:  deletes the file of that name (the last segment of what is given) from
 *                         <release>/; a missing folder or file is a failure;
 *   remove, all releases: deletes it from every release folder that holds it; a failure when none does.
 * A release name is a plain folder name (letters, digits, '.', '_', '-'). Each call sets the status
 * (STATUS_OK, or STATUS_FAILED when any release failed) and writes the feedback file named by
 * setResultFilePath, when one is named, as text lines:
 *   operation=add|remove
 *   file=<file name>
 *   release.<release>=ok | failed: <reason> | not present
 *   status=0|1
 * setResultFilePath starts a new request: until an add or remove has run, the status is
 * STATUS_FAILED (nothing was done). Failing to write the feedback file also makes the status failed.
 */
package standin.batch;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.sitemgr.services.cladapter.RFMUpdateService;

import java.io.File;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class StandinRFMUpdateService implements RFMUpdateService {

    /** System property naming the RFM folder (default ~/.sitemgr/rfm). */
    public static final String RFM_DIR_PROPERTY = "standin.rfm.dir";

    private static final String OK = "ok";
    private static final String NOT_PRESENT = "not present";

    private final Logger myLogger = Logger.getLogger(getClass());
    private volatile String myResultFilePath;
    private volatile int myStatus = STATUS_FAILED;

    @Override
    public void start() {
        myLogger.debug("RFM update service started, RFM folder " + rfmFolder().getPath());
    }

    @Override
    public void stop() {
        myLogger.debug("RFM update service stopped");
    }

    /** The RFM folder, holding one folder per release. */
    public static File rfmFolder() {
        String dir = System.getProperty(RFM_DIR_PROPERTY);
        if (dir != null && !dir.trim().isEmpty()) {
            return new File(dir.trim());
        }
        return new File(new File(System.getProperty("user.home"), ".sitemgr"), "rfm");
    }

    @Override
    public void setResultFilePath(String resultFilePath) {
        myResultFilePath = resultFilePath;
        myStatus = STATUS_FAILED;
    }

    @Override
    public int getRFMUpdateStatus() {
        return myStatus;
    }

    @Override
    public synchronized void addRFMFileToSpecifyBTSSM(String release, String rfmUrl) {
        File source = null;
        String failure = null;
        try {
            source = Locations.existingFile(rfmUrl, "RFM file");
        } catch (IOException e) {
            failure = e.getMessage();
        }
        add(source, failure, rfmUrl, Arrays.asList(release));
    }

    @Override
    public synchronized void addRFMFileToAllBTSSM(String rfmUrl) {
        File source = null;
        String failure = null;
        try {
            source = Locations.existingFile(rfmUrl, "RFM file");
        } catch (IOException e) {
            failure = e.getMessage();
        }
        TreeSet<String> releases = new TreeSet<>(existingReleases());
        Object own = PoseidonRuntime.getRuntime().getRuntimeProperty("version");
        if (own != null && !own.toString().trim().isEmpty()) {
            releases.add(own.toString().trim());
        }
        if (releases.isEmpty() && failure == null) {
            failure = "no release folder in " + rfmFolder().getPath() + " and no own release known";
        }
        add(source, failure, rfmUrl, new ArrayList<>(releases));
    }

    @Override
    public synchronized void removeRFMFileToSpecifyBTSSM(String release, String rfmName) {
        String name = fileName(rfmName);
        Map<String, String> outcome = new LinkedHashMap<>();
        if (name == null) {
            outcome.put(String.valueOf(release), "failed: no RFM file name given");
        } else {
            String result = remove(release, name);
            outcome.put(String.valueOf(release), NOT_PRESENT.equals(result) ? "failed: " + name + " is not present" : result);
        }
        finish("remove", name, outcome);
    }

    @Override
    public synchronized void removeRFMFileToAllBTSSM(String rfmName) {
        String name = fileName(rfmName);
        Map<String, String> outcome = new LinkedHashMap<>();
        if (name == null) {
            outcome.put("*", "failed: no RFM file name given");
        } else {
            boolean removed = false;
            for (String release : existingReleases()) {
                String result = remove(release, name);
                removed |= OK.equals(result);
                outcome.put(release, result);
            }
            if (!removed) {
                outcome.put("*", "failed: " + name + " is in no release folder of " + rfmFolder().getPath());
            }
        }
        finish("remove", name, outcome);
    }

    private void add(File source, String failure, String rfmUrl, List<String> releases) {
        Map<String, String> outcome = new LinkedHashMap<>();
        if (failure != null) {
            outcome.put(releases.size() == 1 ? String.valueOf(releases.get(0)) : "*", "failed: " + failure);
        } else {
            for (String release : releases) {
                outcome.put(String.valueOf(release), copy(source, release));
            }
        }
        finish("add", source != null ? source.getName() : fileName(rfmUrl), outcome);
    }

    /** Copies the file into the release's folder; returns "ok" or "failed: reason". */
    private String copy(File source, String release) {
        try {
            File target = new File(releaseFolder(release), source.getName());
            Locations.writeWhole(target, out -> Files.copy(source.toPath(), out));
            myLogger.info("RFM file " + source.getPath() + " added to " + target.getPath());
            return OK;
        } catch (IOException e) {
            myLogger.error("RFM file " + source.getPath() + " not added to release " + release, e);
            return "failed: " + e.getMessage();
        }
    }

    /** Deletes the named file from the release's folder; returns "ok", "not present" or "failed: reason". */
    private String remove(String release, String name) {
        try {
            File folder = releaseFolder(release);
            File target = new File(folder, name);
            if (!folder.isDirectory() || !target.isFile()) {
                return NOT_PRESENT;
            }
            Files.delete(target.toPath());
            myLogger.info("RFM file " + target.getPath() + " removed");
            return OK;
        } catch (IOException e) {
            myLogger.error("RFM file " + name + " not removed from release " + release, e);
            return "failed: " + e.getMessage();
        }
    }

    private static File releaseFolder(String release) throws IOException {
        if (release == null || !release.matches("[A-Za-z0-9._-]+") || release.matches("\\.+")) {
            throw new IOException("\"" + release + "\" is not a release name");
        }
        return new File(rfmFolder(), release);
    }

    /** The release folders under the RFM folder, by name. */
    private static List<String> existingReleases() {
        List<String> releases = new ArrayList<>();
        File[] folders = rfmFolder().listFiles(File::isDirectory);
        if (folders != null) {
            for (File folder : folders) {
                releases.add(folder.getName());
            }
        }
        releases.sort(null);
        return releases;
    }

    /** The last segment of a name, path or URL; null when there is none. */
    private static String fileName(String location) {
        if (location == null) {
            return null;
        }
        String s = location.trim();
        int cut = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        s = s.substring(cut + 1);
        return s.isEmpty() || s.matches("\\.+") ? null : s;
    }

    private void finish(String operation, String name, Map<String, String> outcome) {
        boolean failed = outcome.isEmpty();
        for (String result : outcome.values()) {
            failed |= result.startsWith("failed");
        }
        int status = failed ? STATUS_FAILED : STATUS_OK;
        String feedback = myResultFilePath;
        if (feedback != null && !feedback.trim().isEmpty()) {
            final int written = status;
            try {
                Locations.writeWhole(Locations.toFile(feedback, "feedback file"), out -> {
                    PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
                    w.println("operation=" + operation);
                    w.println("file=" + (name == null ? "" : name));
                    for (Map.Entry<String, String> e : outcome.entrySet()) {
                        w.println("release." + e.getKey() + "=" + e.getValue());
                    }
                    w.println("status=" + written);
                    w.flush();
                });
            } catch (IOException e) {
                myLogger.error("The RFM feedback file " + feedback + " cannot be written", e);
                status = STATUS_FAILED;
            }
        } else {
            myLogger.warn("No feedback file named, RFM " + operation + " outcome: " + outcome);
        }
        myStatus = status;
        myLogger.info("RFM " + operation + " of " + name + ": " + outcome + ", status " + status);
    }
}
