package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.util.List;

import javax.swing.Action;

/**
 * AdditionalSetting provides an interface to be implemented by those participants that 
 * wish to use the Commission process for handling any additional settings.
 */
public interface AdditionalSetting {

    /**
     * Get title of this additional settings item.
     * @return the title
     */
    public String getTitle();
    
    /**
     * Get Action to launch another application for configuring these settings (for example).
     * @return Action
     */
    public Action getLaunchAction();
    
    /**
     * Get the data present for this setting for reporting purposes.
     * @return the report data
     */
    public List<PAbstractNode> getReportData();
}
