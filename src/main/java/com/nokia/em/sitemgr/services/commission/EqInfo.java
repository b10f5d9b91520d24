package com.nokia.em.sitemgr.services.commission;

import java.awt.Component;

/**
 * Provides information about EqView for specific equipment.
 */
public interface EqInfo
{
    /**
     * Returns unique name for the equipment view
     * @return String unique ID for the view
     */
    String getEqName();

    /**
     * Returns equipment view.
     * @return Component with equipment view
     */
    Component getEqView();

    /**
     * @return true equipment view is selected
     */
    boolean isActive();

    /**
     * Highlights modules/mapping units
     * @param modIndexes indexes of the modules to highlight
     */
    void showHighlighted(int...modIndexes);

    /**
     * Hide every highlighted module
     */
    void clearAll();
}
