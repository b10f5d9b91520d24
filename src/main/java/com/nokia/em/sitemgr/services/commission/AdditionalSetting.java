package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;

import java.util.List;

import javax.swing.Action;

/**
 * Softwares can have additional settings to configure. For example configure earfcn for
 * spectrum which was bought.
 * This is interface to represent one of those settings.
 * 
 *
 */
public interface AdditionalSetting {
	
	/**
	 * Each setting supplies a title, a Swing action that opens it, and tree nodes for the report.
	 */
	public String getTitle();
	public Action getLaunchAction();
	public List<PAbstractNode> getReportData();

}
