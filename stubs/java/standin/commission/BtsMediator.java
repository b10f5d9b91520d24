/*
 * Stand-in for the commission mediator of the base station element plug-in. It validates an SCF for
 * the stand-in device (the framework's structure check, then the element's own: one MRBTS, whose
 * distName is MRBTS-<btsId> of the device), holds the configuration being commissioned (offered
 * file, the device's own one for reconfiguration, or one made from the device's site data for
 * manual commissioning), offers a detailed page to edit its parameters, shows them as tree nodes,
 * and saves them (whole, or as the delta to what the device holds) for SCF creation and sending.
 */
package standin.commission;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLItem;
import com.nokia.em.poseidon.frameworks.raml.RAMLItemList;
import com.nokia.em.poseidon.frameworks.raml.RAMLList;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;
import com.nokia.em.sitemgr.services.commission.AdditionalSetting;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionPropertyKeys;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.ScfValidity;
import com.nokia.widgets.ClientProperties;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import standin.device.Device;

public class BtsMediator implements CommissionMediator {
    private final Logger myLogger = Logger.getLogger(BtsMediator.class);
    private final CommissionSession mySession;
    private final CommissionMode myMode;
    private final CommissionType myType;
    private final BtsElement myElement;
    /** The configuration being commissioned: an MRBTS tree in a cmData of its own. */
    private RAMLEntry myWorking;
    private File myOffered;
    private boolean myOfferedOnce;

    public BtsMediator(CommissionSession session, CommissionMode mode, CommissionType type, BtsElement element) {
        mySession = session;
        myMode = mode;
        myType = type;
        myElement = element;
    }

    public CommissionableElement getElement() {
        return myElement;
    }

    CommissionType getType() {
        return myType;
    }

    CommissionMode getMode() {
        return myMode;
    }

    CommissionSession getSession() {
        return mySession;
    }

    /** A detailed group with the parameter page, when this mediator's element is among the targets. */
    public List<CommissionWizardGroup> getWizardGroups(List<CommissionableElement> elements) {
        List<CommissionWizardGroup> groups = new ArrayList<>();
        if (elements != null && elements.contains(myElement)) {
            CommissionWizardGroup group = new CommissionWizardGroup(myElement.getName());
            group.setLevel(CommissionWizardGroup.Level.DETAILED);
            group.addPage(new BtsParameterPage(this));
            groups.add(group);
        }
        return groups;
    }

    public List<AdditionalSetting> getAdditionalSettings() {
        return Collections.emptyList();
    }

    /* ---------------------------------------------------------------- the configuration */

    /**
     * Takes the offered file's BTS tree as the configuration. Without a file, reconfiguration starts
     * from the device's configuration and the other types from one made of the device's site data.
     */
    public synchronized void offerSCF(File scf) {
        myOffered = scf;
        myOfferedOnce = true;
        myWorking = null;
        Device device = Device.current();
        if (scf != null) {
            try {
                RAMLEntry entry = ScfFiles.btsEntry(ScfFiles.read(scf));
                if (entry != null) {
                    myWorking = ScfFiles.copy(entry);
                } else {
                    myLogger.warn("Offered SCF " + scf + " has no " + ScfFiles.BTS_ROOT_CLASS + " object");
                }
            } catch (ScfException e) {
                myLogger.warn("Offered SCF cannot be read: " + e.getMessage());
            }
        }
        if (myWorking == null && CommissionType.RECONFIGURATION.equals(myType)) {
            try {
                myWorking = ScfFiles.copy(ScfFiles.deviceEntry(device));
            } catch (ScfException e) {
                myLogger.warn("Reconfiguration without device configuration: " + e.getMessage());
            }
        }
        if (myWorking == null) {
            myWorking = defaults(device);
        }
        myLogger.debug("Configuration offered for " + myElement.getName() + ": " + myWorking.getRootObject().getDistName()
                + " with " + ScfFiles.tree(myWorking.getRootObject()).size() + " object(s)");
    }

    /** A new configuration from the device's site data: its MRBTS, and an LNBTS on an LTE site. */
    static RAMLEntry defaults(Device device) {
        String version = null;
        try {
            version = ScfFiles.deviceEntry(device).getVersion();
        } catch (ScfException e) {
            // no configuration on the device: objects carry no version
        }
        String btsId = device.get("site.btsId").trim();
        String siteName = device.get("site.name");
        RAMLCMData cmData = new RAMLCMData();
        RAMLManagedObject root = new RAMLManagedObject(ScfFiles.expectedRootDistName(device),
                ScfFiles.BTS_ROOT_CLASS, cmData);
        init(root, version);
        root.setParameter(new RAMLParameter("btsName", siteName));
        if (device.get("network.type").toUpperCase().contains("LTE")) {
            RAMLManagedObject lnbts = new RAMLManagedObject(root.getDistName() + "/LNBTS-" + btsId, "LNBTS", cmData);
            init(lnbts, version);
            lnbts.setParameter(new RAMLParameter("enbName", siteName));
        }
        return new RAMLEntry(root);
    }

    private static void init(RAMLManagedObject mo, String version) {
        if (version != null) {
            mo.setVersion(version);
        }
        mo.setOperation("create");
    }

    /** The configuration, made as an offer without file would make it when nothing was offered yet. */
    synchronized RAMLEntry working() {
        if (!myOfferedOnce) {
            offerSCF(null);
        }
        return myWorking;
    }

    /* ---------------------------------------------------------------- validation */

    /**
     * Validates a full SCF for this element. Without a file the device's own configuration is
     * validated (reconfiguration). The entry's results hold the framework's structure results and
     * the element's own; errors make it CONTENT_INCORRECT, a file without MRBTS INVALID.
     */
    public ScfEntry validateScf(File scf) throws ScfException {
        Device device = Device.current();
        File file = scf;
        ScfEntry entry = new ScfEntry(this, null, new HashMap<String, Object>());
        if (file == null) {
            file = ScfFiles.deviceConfiguration(device);
            if (file == null) {
                entry.setValidity(ScfValidity.INVALID);
                entry.getValidationContext().addResult(ScfFiles.result(RAMLValidationResult.State.ERROR, null, null,
                        "No configuration", "The device holds no configuration to reconfigure"));
                return entry;
            }
        }
        entry.setFile(file);
        if (!file.isFile() || !file.canRead()) {
            entry.setValidity(ScfValidity.FILE_OPENING_FAILED);
            return entry;
        }
        List<RAMLValidationResult> structure;
        RAMLFile raml;
        try {
            structure = RAMLUtils.validateRAMLStructs(file);
            raml = ScfFiles.read(file);
        } catch (ScfException e) {
            myLogger.debug("SCF " + file + " is not RAML: " + e.getMessage());
            entry.setValidity(ScfValidity.INCORRECT_FORMAT);
            return entry;
        }
        entry.setRAMLFile(raml);
        for (RAMLValidationResult r : structure) {
            entry.getValidationContext().addResult(r);
        }
        List<RAMLValidationResult> own = ScfFiles.checkConfiguration(raml, device);
        for (RAMLValidationResult r : own) {
            entry.getValidationContext().addResult(r);
        }
        RAMLEntry bts = ScfFiles.btsEntry(raml);
        if (bts == null) {
            entry.setValidity(ScfValidity.INVALID);
        } else {
            entry.setTemplateVersion(bts.getVersion());
            entry.setMediatorVersion(deviceVersion(device, bts.getVersion()));
            entry.setValidity(ScfFiles.hasErrors(structure) || ScfFiles.hasErrors(own) ? ScfValidity.CONTENT_INCORRECT
                    : ScfValidity.VALID);
        }
        myLogger.debug("Validated " + file + ": " + entry.getValidity() + ", " + entry.getValidationContext());
        return entry;
    }

    /** The version of the device's own configuration, or the given one when the device has none. */
    private static String deviceVersion(Device device, String fallback) {
        try {
            String version = ScfFiles.deviceEntry(device).getVersion();
            return version == null ? fallback : version;
        } catch (ScfException e) {
            return fallback;
        }
    }

    /**
     * Validates a delta SCF against the device's configuration (every object under the device's
     * MRBTS, known operations, updated and deleted objects present, created ones absent), merges it
     * into a copy of that configuration, and validates the result, which becomes the entry's file.
     * A failing delta throws when strict, else gives an entry without a merged file.
     */
    public ScfEntry validateDeltaFile(File scf, boolean strict) throws ScfException {
        Device device = Device.current();
        ScfEntry entry = new ScfEntry(this, null, new HashMap<String, Object>());
        entry.setDeltaData(true);
        entry.setOriginalFle(scf);
        entry.setFile(scf);
        RAMLFile delta;
        try {
            delta = ScfFiles.read(scf);
        } catch (ScfException e) {
            if (strict) {
                throw e;
            }
            entry.setValidity(ScfValidity.INCORRECT_FORMAT);
            return entry;
        }
        RAMLEntry current;
        try {
            current = ScfFiles.copy(ScfFiles.deviceEntry(device));
        } catch (ScfException e) {
            if (strict) {
                throw e;
            }
            entry.setValidity(ScfValidity.INVALID);
            entry.getValidationContext().addResult(ScfFiles.result(RAMLValidationResult.State.ERROR, null, null,
                    "No configuration", e.getMessage()));
            return entry;
        }
        List<RAMLValidationResult> results = checkDelta(delta, current, device);
        for (RAMLValidationResult r : results) {
            entry.getValidationContext().addResult(r);
        }
        if (ScfFiles.hasErrors(results)) {
            if (strict) {
                throw new ScfException("Delta SCF " + scf + " does not apply to the device: " + results);
            }
            entry.setValidity(ScfValidity.CONTENT_INCORRECT);
            return entry;
        }
        RAMLUtils.mergeDeltaFile(delta, current);
        File merged;
        try {
            merged = ScfFiles.writeTemp(current, "delta-merged-");
        } catch (IOException e) {
            throw new ScfException("Merged SCF cannot be written: " + e.getMessage());
        }
        ScfEntry full = validateScf(merged);
        full.setDeltaData(true);
        full.setOriginalFle(scf);
        for (RAMLValidationResult r : results) {
            full.getValidationContext().addResult(r);
        }
        if (strict && !ScfValidity.VALID.equals(full.getValidity())) {
            throw new ScfException("Delta SCF " + scf + " gives an invalid configuration: " + full.getValidationContext());
        }
        return full;
    }

    private static List<RAMLValidationResult> checkDelta(RAMLFile delta, RAMLEntry current, Device device) {
        List<RAMLValidationResult> results = new ArrayList<>();
        String root = ScfFiles.expectedRootDistName(device);
        Map<String, RAMLManagedObject> existing = new HashMap<>();
        for (RAMLManagedObject mo : ScfFiles.tree(current.getRootObject())) {
            existing.put(mo.getDistName(), mo);
        }
        List<String> created = new ArrayList<>();
        for (RAMLCMData cmData : delta.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                if ("create".equals(mo.getOperation()) || "auto".equals(mo.getOperation())) {
                    created.add(mo.getDistName());
                }
            }
        }
        for (RAMLCMData cmData : delta.getCMData()) {
            for (RAMLManagedObject mo : cmData.getMOs()) {
                String dn = mo.getDistName();
                if (ScfFiles.TRS_ROOT_CLASS.equals(dn.split("/")[0].split("-")[0])) {
                    continue;
                }
                if (!dn.equals(root) && !dn.startsWith(root + "/")) {
                    results.add(ScfFiles.result(RAMLValidationResult.State.ERROR, mo, null,
                            "Object outside the base station", dn + " is not under " + root));
                    continue;
                }
                String operation = mo.getOperation();
                if (operation == null) {
                    results.add(ScfFiles.result(RAMLValidationResult.State.ERROR, mo, null, "No operation",
                            "A delta object needs an operation (create, update, delete)"));
                } else if ("update".equals(operation) || "delete".equals(operation)) {
                    if (!existing.containsKey(dn)) {
                        results.add(ScfFiles.result(RAMLValidationResult.State.ERROR, mo, null, "Unknown object",
                                "The device has no " + dn + " to " + operation));
                    }
                } else if ("create".equals(operation) || "auto".equals(operation)) {
                    String parent = dn.lastIndexOf('/') < 0 ? null : dn.substring(0, dn.lastIndexOf('/'));
                    if (parent != null && !existing.containsKey(parent) && !created.contains(parent)) {
                        results.add(ScfFiles.result(RAMLValidationResult.State.ERROR, mo, null, "Missing parent",
                                "Neither the device nor the delta has " + parent));
                    }
                    if ("create".equals(operation) && existing.containsKey(dn)) {
                        results.add(ScfFiles.result(RAMLValidationResult.State.WARNING, mo, null, "Object exists",
                                dn + " exists on the device and is updated"));
                    }
                } else {
                    results.add(ScfFiles.result(RAMLValidationResult.State.ERROR, mo, null, "Unknown operation",
                            "Operation " + operation + " is not create, update, delete or auto"));
                }
            }
        }
        return results;
    }

    /* ---------------------------------------------------------------- saving */

    public RAMLEntry saveSCF(boolean askConfirmation) throws IOException, ScfException {
        RAMLEntry working = working();
        if (working == null) {
            return null;
        }
        return ScfFiles.copy(working);
    }

    public RAMLEntry saveSCF() throws IOException, ScfException {
        return saveSCF(true);
    }

    /** The changes the configuration makes to what the device holds; null when there are none. */
    public RAMLEntry saveDeltaSCF() throws IOException, ScfException {
        return ScfFiles.delta(currentDeviceEntry(), working());
    }

    public RAMLEntry getSCFForSending() {
        return working();
    }

    private static RAMLEntry currentDeviceEntry() {
        try {
            return ScfFiles.deviceEntry(Device.current());
        } catch (ScfException e) {
            return null;
        }
    }

    public synchronized void deactivate() {
        myWorking = null;
        myOffered = null;
        myOfferedOnce = false;
    }

    public String getSCFRootMOClassName() {
        return ScfFiles.BTS_ROOT_CLASS;
    }

    /* ---------------------------------------------------------------- properties */

    public Object getProperty(int key) {
        Device device = Device.current();
        switch (key) {
            case CommissionPropertyKeys.SITE_NAME_KEY:
            case CommissionPropertyKeys.BACKUP_SITE_NAME_KEY:
                return device.get("site.name");
            case CommissionPropertyKeys.BTS_PUBLIC_IP_ADDRESS:
                return device.get("address");
            case CommissionPropertyKeys.COMMISSIONING_FILE_AUTHOR_KEY:
                return device.get("user.name");
            case CommissionPropertyKeys.BTS_ID_KEY:
                return device.get("site.btsId").trim();
            case CommissionPropertyKeys.COMMISSIONING_SCF_SENDING_ONGOING:
                for (ScfSender sender : PoseidonRuntime.getRuntime().getObjects(ScfSender.class)) {
                    if (sender.isSCFSendingOngoing()) {
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            case CommissionPropertyKeys.is_LTE_GSM_RF_SHARING:
                String network = device.get("network.type").toUpperCase();
                return Boolean.valueOf(network.contains("LTE") && network.contains("GSM"));
            default:
                return null;
        }
    }

    /* ---------------------------------------------------------------- tree nodes */

    /**
     * The parameters as tree nodes: a title for the element and one table per object (parameter,
     * value). For delta data, one table per changed object (parameter, value on the device, new value).
     */
    public List<PAbstractNode> getCommissioningParameters(ParameterLevel level) {
        List<PAbstractNode> nodes = new ArrayList<>();
        RAMLEntry working = working();
        if (ParameterLevel.DELTA_COMMISSIONING_DATA.equals(level)) {
            List<ScfFiles.Change> changes = ScfFiles.differences(currentDeviceEntry(), working);
            PTitleNode title = new PTitleNode(myElement.getName() + ": " + changes.size() + " changed object(s)", true, 0,
                    new ImageIcon());
            for (ScfFiles.Change change : changes) {
                PTitleNode moNode = new PTitleNode(change.myOperation + " " + change.myObject.getDistName(), true, 1,
                        new ImageIcon());
                PTableLeafNode table = new PTableLeafNode(false, true);
                table.setColumnNames(new String[] {"Parameter", "On the device", "Planned"});
                if ("delete".equals(change.myOperation)) {
                    table.addRow(row("(object)", change.myObject.getDistName(), "-"));
                }
                for (Map.Entry<String, String[]> value : change.myValues.entrySet()) {
                    table.addRow(row(value.getKey(), dash(value.getValue()[0]), dash(value.getValue()[1])));
                }
                moNode.addChild(table);
                title.addChild(moNode);
            }
            nodes.add(title);
            return nodes;
        }
        if (working == null) {
            return nodes;
        }
        RAMLManagedObject root = working.getRootObject();
        PTitleNode title = new PTitleNode(myElement.getName() + ": " + root.getDistName(), true, 0, new ImageIcon());
        for (RAMLManagedObject mo : ScfFiles.tree(root)) {
            PTitleNode moNode = new PTitleNode(mo.getMOClass() + " " + mo.getDistName(), true, 1, new ImageIcon());
            PTableLeafNode table = new PTableLeafNode(false, false);
            if (ParameterLevel.COMMISSIONING_REPORT_DATA.equals(level)) {
                table.addRow(row("Operation", dash(mo.getOperation()), null));
                table.addRow(row("Version", dash(mo.getVersion()), null));
            }
            for (RAMLParameter p : mo.getParameters()) {
                table.addRow(row(p.getName(), p.getValue(), null));
            }
            for (RAMLList<?> list : mo.getLists()) {
                addList(table, list);
            }
            moNode.addChild(table);
            title.addChild(moNode);
        }
        nodes.add(title);
        return nodes;
    }

    private static void addList(PTableLeafNode table, RAMLList<?> list) {
        if (list instanceof RAMLItemList) {
            int i = 0;
            for (RAMLItem item : ((RAMLItemList) list).getAllItems()) {
                i++;
                for (RAMLParameter p : item.getParameters()) {
                    table.addRow(row(list.getName() + "[" + i + "]." + p.getName(), p.getValue(), null));
                }
            }
        } else {
            StringBuilder values = new StringBuilder();
            for (Object o : list.copyOfListObjects()) {
                Object v = o instanceof RAMLParameter ? ((RAMLParameter) o).getValue() : o;
                values.append(values.length() == 0 ? "" : ", ").append(v);
            }
            table.addRow(row(list.getName(), values.toString(), null));
        }
    }

    private static Vector<Object> row(String label, String value, String third) {
        Vector<Object> row = new Vector<>();
        row.add(new PTableCellWrapper(label, ClientProperties.LABEL_SYSTEM_TEXT));
        row.add(new PTableCellWrapper(value == null ? "" : value, ClientProperties.LABEL_VALUE_TEXT));
        if (third != null) {
            row.add(new PTableCellWrapper(third, ClientProperties.LABEL_VALUE_TEXT));
        }
        return row;
    }

    private static String dash(String value) {
        return value == null || value.isEmpty() ? "-" : value;
    }

    @Override
    public String toString() {
        return "BtsMediator[" + myElement.getName() + ", " + myMode + ", " + myType + "]";
    }
}
