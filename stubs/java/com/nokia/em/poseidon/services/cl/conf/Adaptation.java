/*
 * Stand-in for the host framework's adaptation entry: one adaptation (name, version, file) that a
 * manager or a network element supports. Two entries are equal when name and version are.
 */
package com.nokia.em.poseidon.services.cl.conf;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class Adaptation {
    private static final Map<String, String> MO_CLASS_TO_ADAPTATION_ID = new LinkedHashMap<String, String>();

    static {
        // The MO classes the program's SCF code asks for, and the adaptation that covers each.
        MO_CLASS_TO_ADAPTATION_ID.put("LNBTS", "NOKLTE");
        MO_CLASS_TO_ADAPTATION_ID.put("EQM", "com.nokia.srbts.eqm");
        MO_CLASS_TO_ADAPTATION_ID.put("MNL", "com.nokia.srbts.mnl");
        MO_CLASS_TO_ADAPTATION_ID.put("MRBTS", "com.nokia.mrbts");
    }

    private String name;
    private String version;
    private String file;

    public Adaptation() {
    }

    public Adaptation(String name, String version, String file) {
        this.name = name;
        this.version = version;
        this.file = file;
    }

    /**
     * @return a read-only map from MO class (LNBTS, EQM, MNL, MRBTS) to adaptation id
     */
    public static Map<String, String> getConfigureViewMOAndAdaptationidMap() {
        return Collections.unmodifiableMap(MO_CLASS_TO_ADAPTATION_ID);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Adaptation)) {
            return false;
        }
        Adaptation that = (Adaptation) other;
        return Objects.equals(name, that.name) && Objects.equals(version, that.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return name + " " + version;
    }
}
