/*
 * Stand-in for the host framework's network-element node: what the launcher tells about one
 * element of the site. Filled by the XML object loader, e.g.
 *
 * <SiteEM name="BTS" available="true" localIP="127.0.0.1" publicIP="127.0.0.1">
 *   <Version value="1.0.0.0.0" releaseVersion="SR1" build="0"/>
 *   <MR>2</MR>                                                 (optional)
 *   <featureBuild>5</featureBuild> <patch>3</patch>            (optional)
 *   <additionalInformation>key=value; key2=value2</additionalInformation>   (optional)
 *   <AdaptationVersionMapping><Adaptation name="..." version="..."/></AdaptationVersionMapping>
 *   <frozenAdaptationVersionMapping><Adaptation .../></frozenAdaptationVersionMapping>
 * </SiteEM>
 */
package com.nokia.em.poseidon.services.cl.conf.node;

import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMapping;

public class NetworkElement {
    private String name;
    private boolean available;
    private String localIP;
    private String publicIP;
    private String additionalInformation;
    private Version version = new Version();
    private String mr;
    private Integer featureBuild;
    private Integer patch;
    private AdaptationVersionMapping adaptationVersionMapping;
    private FrozenAdaptationVersionMapping frozenAdaptationVersionMapping;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return whether the element is there to be managed; false unless given
     */
    public boolean getAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getLocalIP() {
        return localIP;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public String getPublicIP() {
        return publicIP;
    }

    public void setPublicIP(String publicIP) {
        this.publicIP = publicIP;
    }

    /**
     * @return key=value text readable with XmlUtils.getValue, or null when none was given
     */
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    /**
     * @return the element's version; an empty one when none was given
     */
    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public String getVersionAsString() {
        return version.getVersionAsString();
    }

    public String getMR() {
        return mr;
    }

    public void setMR(String mr) {
        this.mr = mr;
    }

    public boolean hasMR() {
        return mr != null && !mr.trim().isEmpty();
    }

    /**
     * @return the feature build given, else the third part of the version text
     */
    public int getFeatureBuild() {
        return featureBuild != null ? featureBuild : version.part(2);
    }

    public void setFeatureBuild(int featureBuild) {
        this.featureBuild = featureBuild;
    }

    /**
     * @return whether a feature build was given explicitly
     */
    public boolean hasFeatureBuild() {
        return featureBuild != null;
    }

    /**
     * @return the patch given, else the fifth part of the version text
     */
    public int getPatch() {
        return patch != null ? patch : version.part(4);
    }

    public void setPatch(int patch) {
        this.patch = patch;
    }

    /**
     * @return the adaptations the element runs, or null when none were given
     */
    public AdaptationVersionMapping getAdaptationVersionMapping() {
        return adaptationVersionMapping;
    }

    public void setAdaptationVersionMapping(AdaptationVersionMapping mapping) {
        this.adaptationVersionMapping = mapping;
    }

    /**
     * @return the frozen adaptations of the element, or null when none were given
     */
    public FrozenAdaptationVersionMapping getFrozenAdaptationVersionMapping() {
        return frozenAdaptationVersionMapping;
    }

    public void setFrozenAdaptationVersionMapping(FrozenAdaptationVersionMapping mapping) {
        this.frozenAdaptationVersionMapping = mapping;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + name + " " + version;
    }
}
