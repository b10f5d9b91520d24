/*
 * Stand-in for the SCF collector service the element plug-in provides (a service found through
 * getService(SCFCollector)). It writes each collected entry (a root object and everything below it)
 * to a RAML file of its own in a temporary folder and returns those files; the callers copy a single
 * file to their target or zip several. Null entries (an element without data) are skipped.
 */
package standin.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.services.commission.SCFCollector;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class DeviceScfCollector implements SCFCollector {
    private final Logger myLogger = Logger.getLogger(DeviceScfCollector.class);
    private final List<File> myTempDirectories = new ArrayList<>();

    public void start() {
    }

    public void stop() {
        clearTempFiles();
    }

    public List<File> collectSCF(List<RAMLEntry> objects) {
        return collectSCF(objects, false);
    }

    /** One file per entry, named after its root (e.g. MRBTS-1.xml); class prefixes dropped when asked. */
    public synchronized List<File> collectSCF(List<RAMLEntry> objects, boolean ignoreMoClassPrefix) {
        List<File> files = new ArrayList<>();
        if (objects == null) {
            return files;
        }
        try {
            File directory = Files.createTempDirectory("scf-collect-").toFile();
            directory.deleteOnExit();
            myTempDirectories.add(directory);
            for (RAMLEntry entry : objects) {
                if (entry == null || entry.getRootObject() == null) {
                    continue;
                }
                RAMLManagedObject root = entry.getRootObject();
                String base = root.getDistName().replaceAll("[^A-Za-z0-9._-]", "_");
                File file = new File(directory, base + ".xml");
                for (int n = 2; file.exists(); n++) {
                    file = new File(directory, base + "_" + n + ".xml");
                }
                ScfFiles.write(List.of(root), file, ignoreMoClassPrefix, "created");
                file.deleteOnExit();
                files.add(file);
                myLogger.debug("Collected " + root.getDistName() + " into " + file);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("SCF files cannot be written", e);
        }
        return files;
    }

    /** Deletes the files of every earlier collection. */
    public synchronized void clearTempFiles() {
        for (File directory : myTempDirectories) {
            File[] files = directory.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (!files[i].delete()) {
                    myLogger.debug("Cannot delete " + files[i]);
                }
            }
            if (!directory.delete()) {
                myLogger.debug("Cannot delete " + directory);
            }
        }
        myTempDirectories.clear();
    }
}
