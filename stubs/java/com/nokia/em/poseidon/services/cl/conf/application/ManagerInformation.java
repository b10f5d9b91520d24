/*
 * Stand-in for the host framework's manager information from cl.xml: EM short name, the
 * ignorePublicIP flag and the adaptation mappings (null when cl.xml has none).
 */
package com.nokia.em.poseidon.services.cl.conf.application;

import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMappingInfos;

public class ManagerInformation {
    private String emShortName;
    private boolean ignorePublicIP;
    private AdaptationVersionMapping adaptationVersionMapping;
    private FrozenAdaptationVersionMappingInfos frozenAdaptationVersionMappingInfos;

    public String getEMShortName() {
        return emShortName;
    }

    public void setEMShortName(String emShortName) {
        this.emShortName = emShortName;
    }

    public boolean getIgnorePublicIP() {
        return ignorePublicIP;
    }

    public void setIgnorePublicIP(boolean ignorePublicIP) {
        this.ignorePublicIP = ignorePublicIP;
    }

    public AdaptationVersionMapping getAdaptationVersionMapping() {
        return adaptationVersionMapping;
    }

    public void setAdaptationVersionMapping(AdaptationVersionMapping adaptationVersionMapping) {
        this.adaptationVersionMapping = adaptationVersionMapping;
    }

    public FrozenAdaptationVersionMappingInfos getFrozenAdaptationVersionMappingInfos() {
        return frozenAdaptationVersionMappingInfos;
    }

    public void setFrozenAdaptationVersionMappingInfos(FrozenAdaptationVersionMappingInfos infos) {
        this.frozenAdaptationVersionMappingInfos = infos;
    }
}
