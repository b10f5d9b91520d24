package com.nokia.em.sitemgr.plugin;

import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.state.Mode;

import java.util.List;

/**
 * Interface for supplying SEM configuration data for plugins which implements 'Configure' operation.
 * Configure sets relevant SEM data to plugin 'Configure' object using Configurable's API.
 */
public interface Configurable {

    /**
     * Sets the mode.
     * @param mode
     */
    void setMode(Mode mode);
    
    /**
     * Sets the public IP.
     * @param publicIP
     */
    void setPublicIP(String publicIP);
    
    /**
     * Sets the local IP.
     * @param localIP
     */
    void setLocalIP(String localIP);
    
    /**
     * Sets the additional information, applicable only for file mode or snapshot mode.
     * @param additionalInformation
     */
    void setAdditionalInformation(String additionalInformation);
    
    /**
     * Sets the release version.
     * @param releaseVersion
     */
    void setReleaseVersion(String releaseVersion);
    
    /**
     * Sets the NE version.
     * @param neVersion
     */
    void setNEVersion(String neVersion);

    /**
     * Sets the Build version.
     * @param buildVersion
     */    
    void setBuildVersion(String buildVersion);
    
    /**
     * Sets the adaptation list.
     * @param adaptationList
     */
    void setAdaptationList(List<Adaptation> adaptationList);
    
    /**
     * Sets the frozen adaptation list.
     * @param frozenAdaptationList
     */
    void setFrozenAdaptationList(List<Adaptation> frozenAdaptationList);    
}
