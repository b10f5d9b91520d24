/*
 * Stand-in for the host framework's network-element version: the element's five-part version
 * text ("major.minor.featureBuild.build.patch"), its software release and its build.
 */
package com.nokia.em.poseidon.services.cl.conf.node;

public class Version {
    private String value;
    private String releaseVersion;
    private Integer build;

    /**
     * @return the version text, e.g. "1.0.0.0.0", or "" when none was given
     */
    public String getVersionAsString() {
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public void setReleaseVersion(String releaseVersion) {
        this.releaseVersion = releaseVersion;
    }

    /**
     * @return the build given, else the fourth part of the version text (0 when that is missing)
     */
    public int getBuild() {
        return build != null ? build : part(3);
    }

    public void setBuild(int build) {
        this.build = build;
    }

    /**
     * @return true when neither a version text nor a release was given
     */
    public boolean isEmpty() {
        return (value == null || value.trim().isEmpty())
                && (releaseVersion == null || releaseVersion.trim().isEmpty());
    }

    /**
     * @return the numeric part at this index of the version text, 0 when missing or not a number
     */
    int part(int index) {
        if (value == null) {
            return 0;
        }
        String[] parts = value.trim().split("\\.");
        try {
            return index < parts.length ? Integer.parseInt(parts[index].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return getVersionAsString() + " (" + releaseVersion + ", build " + getBuild() + ")";
    }
}
