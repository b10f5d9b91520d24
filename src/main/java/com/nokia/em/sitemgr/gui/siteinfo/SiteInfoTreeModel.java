/*
 * Tree-view model whose top-level nodes come from the SiteInfoService: the full hierarchy when no
 * constraints are given, otherwise the subset selected by string ids.
 */
package com.nokia.em.sitemgr.gui.siteinfo;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PAbstractTreeViewModel;
import com.nokia.em.sitemgr.services.siteinfo.SiteInfoService;

public class SiteInfoTreeModel extends PAbstractTreeViewModel {
    @Override
    public void initialise(Object[] constraints) {
        // get the SiteInfoService instance
        SiteInfoService siteInfoService = PoseidonRuntime
                .getRuntime().getService(SiteInfoService.class);
        // Only null selects the whole hierarchy; any non-null array, even an empty one, goes to
        // getSpecificInfoHierarchy.
        if (constraints == null) {
            myMainLevelNodes = siteInfoService.getSiteInfoHierarchy();
        } else {
            String[] ids = new String[constraints.length];
            for (int i = 0; i < constraints.length; i++) {
                // Each constraint must be a String, or the cast throws ClassCastException.
                ids[i] = (String) constraints[i];
            }
            myMainLevelNodes = siteInfoService.getSpecificInfoHierarchy(ids);
        }
    }

    @Override
    public void clearModel() {
        PAbstractNode[] nodes = getMainLevelNodes();
        for (int i = 0; i < nodes.length; i++) {
            // Each node is cleared before its slot in the returned array is set to null.
            nodes[i].clear();
            nodes[i] = null;
        }
    }
}
