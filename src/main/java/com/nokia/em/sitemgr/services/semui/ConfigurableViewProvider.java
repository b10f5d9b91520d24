package com.nokia.em.sitemgr.services.semui;

import java.util.List;

/**
 * Models a ViewProvider that contain several views that can be decided through a rule name.
 */
public interface ConfigurableViewProvider extends SemViewProvider {

    /**
     * Gets a list of rule names decide which view in the provider that
     * should be used in a certain circumstances.
     * @return list of names for view rules
     */
    List<String> getRuleNames();
    
}
