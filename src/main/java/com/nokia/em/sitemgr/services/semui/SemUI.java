package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.widgets.navigation.ViewProvider;

import java.beans.PropertyChangeListener;

/**
 * SemUI.
 */
public interface SemUI extends Service{
	
	/** View id for Commissioning view. */
    static final String COMMISSIONING_VIEW_ID = "ComViewAction";
    /** View id for HardWare view. */
    static final String BTS_HW_VIEW_ID = "HWViewAction";
    /** View id for PM view. */
    static final String BTS_PM_VIEW_ID = "PMViewAction";

    /** SEM UI model events */
    static final String ACTIVE_ITEM = "ActiveView";
    /** Event fired when a new navigation item is added */
    static final String NAVIGATION_ITEM_ADDED = "navigation_item_added";
    /** Event fired when a navigation item is removed */
    static final String NAVIGATION_ITEM_REMOVED = "navigation_item_removed";

    /** Navigation item groups. */
    enum NavigationItemGroup { HW, COMMON, DEFAULT };


    /**
     * Add new navigation item to the system. If item with existing name is added, 
     * old item is removed and new one is added. Empty name is allowed.
     * @param name name of the item, used for identification
     * @param p viewprovider for the panel.
     * @param owner typically class name of the view provider.
     * @return newly created action button
     */
    PoseidonAction addNavigationItem(String name, ViewProvider p, String owner);
    
    /**
     *  Add new navigation item to the system. If item with existing name is added, 
     *  old item is removed and new one is added. Empty name is allowed.
     *  Navigation items are sorted according to group: HW, COMMON, DEFAULT, and item name.
     * @param name name of the item, used for identification
     * @param p viewprovider for the panel.
     * @param owner typically class name of the view provider.
     * @param group identifies the group for the navigation item
     * @param initiallyEnabled tells whether initially enabled
     * @param invokeFirst tells whether this should be invoked first
     * @return newly created action button
     */
    PoseidonAction addNavigationItem(String name,
        ViewProvider p, String owner, NavigationItemGroup group, 
        boolean invokeFirst, boolean initiallyEnabled);
    
    /**
     * Add new navigation item to the system which is declared by viewProvider. If item with existing name is added, 
     * old item is removed and new one is added. Empty name is not allowed.
     * Navigation items are sorted according to group: HW, COMMON, DEFAULT, and item name.
     *  
     * @param viewProvider viewProvider for the panel.
     * @return newly created action button
     */
    PoseidonAction addNavigationItem(SemViewProvider viewProvider);
    
    /**
     * Removes navigation item with given name.
     * @param name Name of the item to be removed
     */
    void removeNavigationItem(String name);

    /**
     * Invokes navigation item programatically.
     * @param itemName Name of the item to be invoked
     */
    void invokeNavigationItem(String itemName);
        
    /**
     * Invoke currently selected navigation item again programmatically.
     */
    void invokeCurrentNavigationItem();
    
    /**
     * Gets name of the currently selected navigation item
     * @return currently selected navigation item, empty string if none selected
     */
    String getCurrentNavigationItemName();
    
    /**
     * Sets the visibility of navigation widget.
     * @param value if true, then widget is made visible, otherwise invisible
     */
    void setNavigationPanelVisible(boolean value);    

    /**
     * Adds a property change listener.
     * @param listener listener to observe changes in this model
     */
    void addPropertyChangeListener(PropertyChangeListener listener);

    /**
     * Removes a property change listener.
     * @param listener listener to remove from this model
     */
    void removePropertyChangeListener(PropertyChangeListener listener);
}
