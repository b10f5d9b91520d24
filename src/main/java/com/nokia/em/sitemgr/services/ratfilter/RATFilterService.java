package com.nokia.em.sitemgr.services.ratfilter;

import com.nokia.em.poseidon.plugin.service.Service;

import java.util.List;

/**
 * Service that provides means to register RATFilters to the RATFilterService-holder.
 * This enables RATFilters to listen to the RATFilterServices status and react on it accordingly
 */
public interface RATFilterService extends Service {
    /**
     * Adds new RATFilter to RATFilterService.
     * Sends added() event to all listeners.
     * @param filter the filter to be added
     */
    void addRATFilter(RATFilter filter);
    
    /**
     * Removes a RATFilter from RATFilterService.
     * Sends removed() event to all listeners.
     * @param filter the filter to be removed
     */
    void removeRATFilter (RATFilter filter);
    
    /**
     * method returns list of RAT filters
     * @return List of all registered RATFilters
     */
    public List<RATFilter> getRATFilters();
    
    /**
     * Changes the filtered status of a RATFilter and sends changed()-event to listeners.
     * @param filter RATFilter that is changed
     * @param filtered new status of the filter
     */
    void setRATFiltered(RATFilter filter, boolean filtered);
    
    /**
     * Adds a listener to the service.
     * @param listener RATFilterListener to be added
     */
    public void addRATFilterListener(RATFilterListener listener);
    
    /**
     * Removes a listener from the service.
     * @param listener RATFilterListener to be removed
     */
    public void removeRATFilterListener(RATFilterListener listener);
}
