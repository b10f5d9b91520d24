package com.nokia.em.sitemgr.services.siteinfo;

import com.nokia.em.poseidon.frameworks.treeview.PLeafNode;
import com.nokia.em.poseidon.frameworks.treeview.PTitleNode;

/**
 * This interface defines different methods that has to be implemented.
 */
public interface SiteInfoDataSorter {
	
	/**
	 * Sorts the data as per different states and views.
	 * @param state
	 * @param rootNode
	 * @param parentNode
	 * @param additions
	 */
	void sortData(String state, final PTitleNode rootNode, final PLeafNode parentNode, final String[] additions);

}
