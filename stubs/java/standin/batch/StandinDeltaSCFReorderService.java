/*
 * Stand-in for the delta SCF reorder service the host system hands in (the DeltaSCFReorderService the
 * reorder operation asks the runtime for; registered as a service). startSCFRecorder(actual, delta,
 * planOut) reads the site's actual configuration and a delta plan (RAML, file: URLs or plain paths)
 * and writes the delta's managed objects as a plan in the order they can be applied:
 *   - first every object that is not deleted, each after its parent: a parent-first walk of the
 *     distName tree in which siblings keep the order of the actual configuration, and objects the
 *     actual configuration does not hold follow in the delta's order;
 *   - then the objects with operation="delete", children before their parents (the reverse walk).
 * The delta's raml attributes, cmData blocks and headers are kept; nothing is added or dropped.
 * Objects whose parent is neither in the actual configuration nor created by the delta, and deletes
 * of objects the actual configuration does not hold, are logged as warnings and still written.
 * The work is done when the call returns (the operation then reports the task finished); a failure
 * (missing or non-RAML input, unwritable output) is an IllegalStateException saying why.
 */
package standin.batch;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.services.scfreorder.DeltaSCFReorderService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class StandinDeltaSCFReorderService implements DeltaSCFReorderService {

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public void start() {
        myLogger.debug("Delta SCF reorder service started");
    }

    @Override
    public void stop() {
        myLogger.debug("Delta SCF reorder service stopped");
    }

    /**
     * The program calls this with (actual configuration, delta plan, plan file out), whatever the
     * interface's parameter names say.
     */
    @Override
    public void startSCFRecorder(String actualFile, String deltaFile, String planFileOut) {
        try {
            File actual = Locations.existingFile(actualFile, "actual configuration");
            File delta = Locations.existingFile(deltaFile, "delta plan");
            File out = Locations.toFile(planFileOut, "plan file out");
            RAMLFile actualRaml = read(actual, "actual configuration");
            RAMLFile deltaRaml = read(delta, "delta plan");
            int count = reorder(actualRaml, deltaRaml);
            Locations.writeWhole(out, deltaRaml::writeTo);
            myLogger.info("Plan " + out.getPath() + " written: " + count + " managed object(s) of "
                    + delta.getPath() + " ordered against " + actual.getPath());
        } catch (IOException e) {
            throw new IllegalStateException("Reorder failed: " + e.getMessage(), e);
        }
    }

    private static RAMLFile read(File file, String what) throws IOException {
        try {
            return new RAMLFile(file);
        } catch (SAXException e) {
            throw new IOException("The " + what + " " + file.getPath() + " is not a RAML file: " + e.getMessage(), e);
        }
    }

    /** Puts the managed objects of every cmData of the delta in plan order; returns how many there are. */
    int reorder(RAMLFile actual, RAMLFile delta) {
        Map<String, Integer> actualOrder = new HashMap<>();
        for (RAMLCMData cm : actual.getCMData()) {
            for (RAMLManagedObject mo : cm.getMOs()) {
                actualOrder.putIfAbsent(mo.getDistName(), actualOrder.size());
            }
        }
        int count = 0;
        for (RAMLCMData cm : delta.getCMData()) {
            List<RAMLManagedObject> mos = cm.getMOs();
            count += mos.size();
            List<RAMLManagedObject> ordered = order(mos, actualOrder);
            for (RAMLManagedObject mo : mos) {
                cm.removeMO(mo);
            }
            for (RAMLManagedObject mo : ordered) {
                cm.addMO(mo);
            }
        }
        return count;
    }

    /** The plan order of one cmData's objects (see the top comment). */
    List<RAMLManagedObject> order(List<RAMLManagedObject> mos, Map<String, Integer> actualOrder) {
        Map<String, Integer> deltaOrder = new HashMap<>();
        List<RAMLManagedObject> kept = new ArrayList<>();
        List<RAMLManagedObject> deleted = new ArrayList<>();
        Set<String> created = new HashSet<>();
        Set<String> deletedNames = new HashSet<>();
        for (RAMLManagedObject mo : mos) {
            deltaOrder.putIfAbsent(mo.getDistName(), deltaOrder.size());
            if (isDelete(mo)) {
                deleted.add(mo);
                deletedNames.add(mo.getDistName());
            } else {
                kept.add(mo);
                created.add(mo.getDistName());
            }
        }
        for (RAMLManagedObject mo : kept) {
            String parent = parentOf(mo.getDistName());
            if (parent == null) {
                continue;
            }
            if (deletedNames.contains(parent)) {
                myLogger.warn(mo.getDistName() + " is kept while the delta deletes its parent " + parent);
            } else if (!actualOrder.containsKey(parent) && !created.contains(parent)) {
                myLogger.warn("The parent " + parent + " of " + mo.getDistName()
                        + " is neither in the actual configuration nor in the delta");
            }
        }
        for (RAMLManagedObject mo : deleted) {
            if (!actualOrder.containsKey(mo.getDistName())) {
                myLogger.warn("The delta deletes " + mo.getDistName() + ", which the actual configuration does not hold");
            }
        }
        Comparator<RAMLManagedObject> treeOrder = (a, b) -> compare(a.getDistName(), b.getDistName(), actualOrder,
                deltaOrder);
        kept.sort(treeOrder);
        deleted.sort(treeOrder.reversed());
        List<RAMLManagedObject> result = new ArrayList<>(kept);
        result.addAll(deleted);
        return result;
    }

    /**
     * Parent-first order of two distNames: compares them segment by segment from the root; at the
     * first differing ancestor the actual configuration's order decides, then the delta's, then the
     * name; a distName comes before the distNames below it.
     */
    static int compare(String a, String b, Map<String, Integer> actualOrder, Map<String, Integer> deltaOrder) {
        List<String> pa = prefixes(a);
        List<String> pb = prefixes(b);
        for (int i = 0; i < Math.min(pa.size(), pb.size()); i++) {
            String x = pa.get(i);
            String y = pb.get(i);
            if (x.equals(y)) {
                continue;
            }
            int c = Integer.compare(rankClass(x, actualOrder, deltaOrder), rankClass(y, actualOrder, deltaOrder));
            if (c == 0) {
                Map<String, Integer> order = actualOrder.containsKey(x) ? actualOrder : deltaOrder;
                c = Integer.compare(order.getOrDefault(x, 0), order.getOrDefault(y, 0));
            }
            return c != 0 ? c : x.compareTo(y);
        }
        return Integer.compare(pa.size(), pb.size());
    }

    /** 0: in the actual configuration, 1: only in the delta, 2: in neither. */
    private static int rankClass(String distName, Map<String, Integer> actualOrder, Map<String, Integer> deltaOrder) {
        return actualOrder.containsKey(distName) ? 0 : deltaOrder.containsKey(distName) ? 1 : 2;
    }

    /** MRBTS-1/LNBTS-1/LNCEL-2 gives MRBTS-1, MRBTS-1/LNBTS-1, MRBTS-1/LNBTS-1/LNCEL-2. */
    private static List<String> prefixes(String distName) {
        List<String> result = new ArrayList<>();
        int slash = distName.indexOf('/');
        while (slash >= 0) {
            result.add(distName.substring(0, slash));
            slash = distName.indexOf('/', slash + 1);
        }
        result.add(distName);
        return result;
    }

    private static String parentOf(String distName) {
        int slash = distName.lastIndexOf('/');
        return slash < 0 ? null : distName.substring(0, slash);
    }

    private static boolean isDelete(RAMLManagedObject mo) {
        return "delete".equalsIgnoreCase(mo.getOperation());
    }
}
