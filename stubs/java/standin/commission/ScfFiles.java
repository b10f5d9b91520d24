/*
 * Stand-in helper shared by the commissioning stand-ins of the base station element: reads a
 * configuration (SCF) file of the stand-in device fresh from disk, finds its BTS root object, writes
 * managed-object trees back to RAML files, checks an SCF against the device (one MRBTS whose
 * distName is MRBTS-<btsId>) and computes the difference between two configurations.
 */
package standin.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHeader;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.ScfException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

import standin.device.Device;

final class ScfFiles {
    /** Class of the root object of a base station configuration. */
    static final String BTS_ROOT_CLASS = "MRBTS";
    /** Class of a transport root, which belongs to another element and is left alone here. */
    static final String TRS_ROOT_CLASS = "FTM";
    private static final List<String> OPERATIONS = Arrays.asList("create", "update", "delete", "auto");

    private ScfFiles() {
    }

    /** The distName the device expects for its BTS root: MRBTS-<btsId>. */
    static String expectedRootDistName(Device device) {
        return BTS_ROOT_CLASS + "-" + device.get("site.btsId").trim();
    }

    /** The configuration file the device holds, or null when the device has none. */
    static File deviceConfiguration(Device device) {
        if (device.get("configuration").trim().isEmpty()) {
            return null;
        }
        File file = device.getConfiguration();
        return file.isFile() && file.length() > 0 ? file : null;
    }

    /** Parses the file afresh (never from a cache: the device's file changes when it is sent to). */
    static RAMLFile read(File file) throws ScfException {
        if (file == null || !file.isFile()) {
            throw new ScfException("Configuration file " + file + " does not exist");
        }
        try {
            return new RAMLFile(file);
        } catch (Exception e) {
            throw new ScfException("Configuration file " + file + " is not a RAML file: " + e.getMessage());
        }
    }

    /** The BTS root of the file as an entry, or null when the file has none. */
    static RAMLEntry btsEntry(RAMLFile file) {
        return RAMLUtils.getRAMLEntryForTarget(file, BTS_ROOT_CLASS);
    }

    /** The device's current configuration as an entry; throws when the device holds none. */
    static RAMLEntry deviceEntry(Device device) throws ScfException {
        File file = deviceConfiguration(device);
        if (file == null) {
            throw new ScfException("The device holds no configuration");
        }
        RAMLEntry entry = btsEntry(read(file));
        if (entry == null) {
            throw new ScfException("The device configuration " + file + " has no " + BTS_ROOT_CLASS + " object");
        }
        return entry;
    }

    /** The root and all objects below it, root first, in file order. */
    static List<RAMLManagedObject> tree(RAMLManagedObject root) {
        List<RAMLManagedObject> mos = new ArrayList<>();
        mos.add(root);
        mos.addAll(root.getChildMOs());
        return mos;
    }

    /** A deep copy of the entry's tree in a cmData of its own. */
    static RAMLEntry copy(RAMLEntry entry) {
        return new RAMLEntry(RAMLUtils.copy(entry.getRootObject()));
    }

    /* ---------------------------------------------------------------- writing */

    /** An empty RAML file (raml version 2.0, one cmData of the given type) to fill and write. */
    static RAMLFile newFile(String cmDataType) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
                    "<raml version=\"2.0\"><cmData type=\"" + cmDataType + "\"/></raml>")));
            return new RAMLFile(doc);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create an empty RAML file", e);
        }
    }

    /**
     * Writes the trees of the given roots into one RAML file. Class prefixes are dropped when asked;
     * a header log names the action when one is given.
     */
    static void write(List<RAMLManagedObject> roots, File target, boolean ignoreClassPrefix, String action)
            throws IOException {
        RAMLFile file = newFile("plan");
        RAMLCMData cmData = file.getCMData().get(0);
        if (action != null) {
            RAMLHeader header = new RAMLHeader();
            Object appName = PoseidonRuntime.getRuntime().getRuntimeProperty("shortPublicName");
            Object appVersion = PoseidonRuntime.getRuntime().getRuntimeProperty("version");
            RAMLUtils.addRAMLHeaderLog(header, appName == null ? "" : appName.toString(),
                    appVersion == null ? "" : appVersion.toString(), action);
            cmData.setHeader(header);
        }
        for (RAMLManagedObject root : roots) {
            for (RAMLManagedObject mo : tree(root)) {
                copyInto(mo, cmData, ignoreClassPrefix);
            }
        }
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create directory " + parent);
        }
        try (OutputStream out = new FileOutputStream(target)) {
            file.writeTo(out);
        }
    }

    private static void copyInto(RAMLManagedObject source, RAMLCMData cmData, boolean ignoreClassPrefix) {
        if (!ignoreClassPrefix) {
            RAMLUtils.copyTo(source, cmData);
            return;
        }
        RAMLManagedObject target = new RAMLManagedObject(source.getDistName(), source.getMOClass(), cmData);
        RAMLUtils.copyAttributes(source, target);
        for (RAMLParameter p : source.getParameters()) {
            RAMLUtils.copyParameter(target, p);
        }
        for (RAMLList<?> list : source.getLists()) {
            if (list instanceof RAMLItemList) {
                RAMLUtils.copyItemList(target, list);
            } else {
                RAMLUtils.copyParamList(target, list);
            }
        }
    }

    /** Writes the entry's tree to a new temporary file. */
    static File writeTemp(RAMLEntry entry, String prefix) throws IOException {
        File file = File.createTempFile(prefix, ".xml");
        file.deleteOnExit();
        write(List.of(entry.getRootObject()), file, false, null);
        return file;
    }

    /* ---------------------------------------------------------------- checks */

    static RAMLValidationResult result(RAMLValidationResult.State state, RAMLManagedObject mo, String parameter,
            String text, String details) {
        RAMLValidationResult result = new RAMLValidationResult(state);
        String version = mo == null ? null : mo.getVersion();
        result.setVersion(version == null ? "N/A" : version);
        result.setDistName(mo == null ? "N/A" : mo.getDistName());
        result.setParameterName(parameter == null ? "" : parameter);
        result.setText(text);
        result.setDetails(details);
        return result;
    }

    /**
     * The base station's own checks of a full configuration: exactly one MRBTS, with the device's
     * distName; every other object under it (a transport FTM tree belongs to another element and
     * is skipped); each distName ends with the object's class; known operations; the site name.
     */
    static List<RAMLValidationResult> checkConfiguration(RAMLFile file, Device device) {
        List<RAMLValidationResult> results = new ArrayList<>();
        String expected = expectedRootDistName(device);
        List<RAMLManagedObject> all = new ArrayList<>();
        for (RAMLCMData cmData : file.getCMData()) {
            all.addAll(cmData.getMOs());
        }
        List<RAMLManagedObject> btsRoots = new ArrayList<>();
        List<String> trsPrefixes = new ArrayList<>();
        for (RAMLManagedObject mo : all) {
            if (BTS_ROOT_CLASS.equals(mo.getMOClass())) {
                btsRoots.add(mo);
            } else if (TRS_ROOT_CLASS.equals(mo.getMOClass()) && mo.getDistName().indexOf('/') < 0) {
                trsPrefixes.add(mo.getDistName());
            }
        }
        if (btsRoots.isEmpty()) {
            results.add(result(RAMLValidationResult.State.ERROR, null, null, "No " + BTS_ROOT_CLASS + " object",
                    "A base station configuration needs one " + BTS_ROOT_CLASS + " object (" + expected + ")"));
            return results;
        }
        if (btsRoots.size() > 1) {
            StringBuilder names = new StringBuilder();
            for (RAMLManagedObject mo : btsRoots) {
                names.append(names.length() == 0 ? "" : ", ").append(mo.getDistName());
            }
            results.add(result(RAMLValidationResult.State.ERROR, btsRoots.get(1), null,
                    "More than one " + BTS_ROOT_CLASS + " object",
                    "A base station configuration has exactly one " + BTS_ROOT_CLASS + " object; found " + names));
        }
        RAMLManagedObject root = btsRoots.get(0);
        if (!expected.equals(root.getDistName())) {
            results.add(result(RAMLValidationResult.State.ERROR, root, null, "Wrong base station id",
                    "The configuration is for " + root.getDistName() + " but the site is " + expected));
        }
        String siteName = device.get("site.name");
        RAMLParameter btsName = root.getParameter("btsName");
        if (btsName != null && !siteName.isEmpty() && !siteName.equals(btsName.getValue())) {
            results.add(result(RAMLValidationResult.State.WARNING, root, "btsName", "Site name differs",
                    "The configuration names the site " + btsName.getValue() + ", the site is " + siteName));
        }
        String rootPrefix = root.getDistName() + "/";
        for (RAMLManagedObject mo : all) {
            String dn = mo.getDistName();
            if (belongsTo(dn, trsPrefixes)) {
                continue;
            }
            if (mo != root && !btsRoots.contains(mo) && !dn.startsWith(rootPrefix)) {
                results.add(result(RAMLValidationResult.State.ERROR, mo, null, "Object outside the base station",
                        dn + " is not under " + root.getDistName()));
            }
            String last = dn.substring(dn.lastIndexOf('/') + 1);
            int dash = last.indexOf('-');
            String dnClass = dash < 0 ? last : last.substring(0, dash);
            if (!dnClass.equals(mo.getMOClass()) || dash < 0 || last.substring(dash + 1).isEmpty()) {
                results.add(result(RAMLValidationResult.State.ERROR, mo, null, "Malformed distName",
                        "The distName " + dn + " does not end with " + mo.getMOClass() + "-<id>"));
            }
            String operation = mo.getOperation();
            if (operation != null && !OPERATIONS.contains(operation)) {
                results.add(result(RAMLValidationResult.State.ERROR, mo, null, "Unknown operation",
                        "Operation " + operation + " is not one of " + OPERATIONS));
            }
        }
        return results;
    }

    private static boolean belongsTo(String distName, List<String> prefixes) {
        for (String prefix : prefixes) {
            if (distName.equals(prefix) || distName.startsWith(prefix + "/")) {
                return true;
            }
        }
        return false;
    }

    static boolean hasErrors(List<RAMLValidationResult> results) {
        for (RAMLValidationResult r : results) {
            if (RAMLValidationResult.State.ERROR.equals(r.getState())) {
                return true;
            }
        }
        return false;
    }

    /** The results as validation feedback text (message elements), as the progress views read it. */
    static String feedback(List<RAMLValidationResult> results) {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("feedback");
            doc.appendChild(root);
            for (int i = 0; i < results.size(); i++) {
                RAMLValidationResult r = results.get(i);
                Element message = doc.createElement("message");
                addP(doc, message, "version", r.getVersion());
                addP(doc, message, "dn", r.getDistName());
                addP(doc, message, "text", r.getText() + r.getAdditionalText());
                addP(doc, message, "status", r.getState().name());
                addP(doc, message, "details", r.getDetails());
                addP(doc, message, "lastFeedback", i == results.size() - 1 ? "Yes" : "No");
                root.appendChild(message);
            }
            javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
            java.io.StringWriter out = new java.io.StringWriter();
            t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            StringBuilder text = new StringBuilder();
            for (RAMLValidationResult r : results) {
                text.append(r).append('\n');
            }
            return text.toString();
        }
    }

    private static void addP(Document doc, Element parent, String name, String value) {
        Element p = doc.createElement("p");
        p.setAttribute("name", name);
        p.setTextContent(value == null ? "" : value);
        parent.appendChild(p);
    }

    /* ---------------------------------------------------------------- differences */

    /** One changed object: its operation, and per changed parameter or list its old and new value. */
    static final class Change {
        final String myOperation;
        final RAMLManagedObject myObject;
        final Map<String, String[]> myValues = new LinkedHashMap<>();

        Change(String operation, RAMLManagedObject object) {
            myOperation = operation;
            myObject = object;
        }
    }

    /**
     * What changes the planned tree makes to the current one (null current: everything is created).
     * Objects are matched by distName; parameters by name, lists by name and content.
     */
    static List<Change> differences(RAMLEntry current, RAMLEntry planned) {
        Map<String, RAMLManagedObject> before = new LinkedHashMap<>();
        if (current != null) {
            for (RAMLManagedObject mo : tree(current.getRootObject())) {
                before.putIfAbsent(mo.getDistName(), mo);
            }
        }
        Map<String, RAMLManagedObject> after = new LinkedHashMap<>();
        if (planned != null) {
            for (RAMLManagedObject mo : tree(planned.getRootObject())) {
                after.putIfAbsent(mo.getDistName(), mo);
            }
        }
        List<Change> changes = new ArrayList<>();
        for (RAMLManagedObject mo : after.values()) {
            RAMLManagedObject old = before.get(mo.getDistName());
            Change change = new Change(old == null ? "create" : "update", mo);
            for (RAMLParameter p : mo.getParameters()) {
                RAMLParameter oldP = old == null ? null : old.getParameter(p.getName());
                String oldValue = oldP == null ? null : oldP.getValue();
                if (!Objects.equals(oldValue, p.getValue())) {
                    change.myValues.put(p.getName(), new String[] {oldValue, p.getValue()});
                }
            }
            if (old != null) {
                for (RAMLParameter oldP : old.getParameters()) {
                    if (mo.getParameter(oldP.getName()) == null) {
                        change.myValues.put(oldP.getName(), new String[] {oldP.getValue(), null});
                    }
                }
            }
            for (RAMLList<?> list : mo.getLists()) {
                RAMLList<?> oldList = old == null ? null : old.getList(list.getName());
                if (!list.equals(oldList)) {
                    change.myValues.put(list.getName(), new String[] {
                            oldList == null ? null : String.valueOf(oldList.copyOfListObjects()),
                            String.valueOf(list.copyOfListObjects())});
                }
            }
            if (old != null) {
                for (RAMLList<?> oldList : old.getLists()) {
                    if (mo.getList(oldList.getName()) == null) {
                        change.myValues.put(oldList.getName(),
                                new String[] {String.valueOf(oldList.copyOfListObjects()), null});
                    }
                }
            }
            if (old == null || !change.myValues.isEmpty()) {
                changes.add(change);
            }
        }
        for (RAMLManagedObject old : before.values()) {
            if (!after.containsKey(old.getDistName())) {
                changes.add(new Change("delete", old));
            }
        }
        return changes;
    }

    /**
     * A delta configuration built from the changes, rooted at the planned root (present with
     * operation update when it did not change itself); null when nothing changed.
     */
    static RAMLEntry delta(RAMLEntry current, RAMLEntry planned) {
        List<Change> changes = differences(current, planned);
        if (changes.isEmpty() || planned == null) {
            return null;
        }
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject plannedRoot = planned.getRootObject();
        RAMLManagedObject root = null;
        boolean rootChanged = false;
        for (Change change : changes) {
            if (change.myObject.getDistName().equals(plannedRoot.getDistName())) {
                rootChanged = true;
            }
        }
        if (!rootChanged) {
            root = new RAMLManagedObject(plannedRoot.getDistName(), classWithPrefix(plannedRoot), cmData);
            if (plannedRoot.getVersion() != null) {
                root.setVersion(plannedRoot.getVersion());
            }
            root.setOperation("update");
        }
        for (Change change : changes) {
            RAMLManagedObject source = change.myObject;
            RAMLManagedObject mo;
            if ("create".equals(change.myOperation)) {
                mo = RAMLUtils.copyTo(source, cmData);
            } else {
                mo = new RAMLManagedObject(source.getDistName(), classWithPrefix(source), cmData);
                if (source.getVersion() != null) {
                    mo.setVersion(source.getVersion());
                }
                if ("update".equals(change.myOperation)) {
                    for (Map.Entry<String, String[]> value : change.myValues.entrySet()) {
                        RAMLList<?> list = source.getList(value.getKey());
                        if (list instanceof RAMLItemList) {
                            RAMLUtils.copyItemList(mo, list);
                        } else if (list != null) {
                            RAMLUtils.copyParamList(mo, list);
                        } else {
                            String newValue = value.getValue()[1];
                            mo.setParameter(new RAMLParameter(value.getKey(), newValue == null ? "" : newValue));
                        }
                    }
                }
            }
            mo.setOperation(change.myOperation);
            if (mo.getDistName().equals(plannedRoot.getDistName())) {
                root = mo;
            }
        }
        return new RAMLEntry(root);
    }

    private static String classWithPrefix(RAMLManagedObject mo) {
        return mo.getMOClassPrefix().isEmpty() ? mo.getMOClass() : mo.getMOClassPrefix() + ":" + mo.getMOClass();
    }
}
