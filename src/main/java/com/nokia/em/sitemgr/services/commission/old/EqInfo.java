package com.nokia.em.sitemgr.services.commission.old;

import java.awt.Component;

/**
 * EqInfo interface. Each plugin can implement this interface and commission plugin
 * then uses the given gui representation.
 *
 * 
 */
public interface EqInfo {

    /**
     * Gets the equipment name.
     *
     * @return The name.
     */
    public String getEqName();

    /**
     * GUI equipment representation for this plugin.
     *
     * @return The equipment view.
     */
    public Component getEqView();
    
    /**
     * Gets the activity of this commission plugin. For example if commissioning is not active then
     * the commission plugin does not care about status changes and other activity until it is activated.
     *
     * @return  Flag of activity of the plugin.
     */
    public boolean isActive();
    
    /**
     * Shows the highlighted elements on the equipment gui representation.
     *
     * @param highlights The highlighted indexes on GUI. ie: "2", "5" means number 2 and number 5 should be highlighted.
     * @see EqInfo#clearAll()
     */
    public void showHighlighted(int ... highlights);
    
    /**
     * Clears all highlights. All elements should return  back to normal.
     *
     * @see EqInfo#showHighlighted(int ... highlights)
     */
    public void clearAll();
    
}
