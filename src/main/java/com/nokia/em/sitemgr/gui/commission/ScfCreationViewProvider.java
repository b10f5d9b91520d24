/*
 * Reuses the commissioning item's view handling, but creates wizards in SCF-creation mode and
 * returns null instead of a rule list.
 */
package com.nokia.em.sitemgr.gui.commission;

import com.nokia.em.sitemgr.services.commission.CommissionMode;

import java.util.List;

/**
 * The file-mode item of the navigation panel: its view is the SCF-creation wizard.
 */
public class ScfCreationViewProvider extends CommissionViewProvider {

    @Override
    protected CommissionMode getMode() {
        return CommissionMode.SCF_CREATION;
    }

    /** Creating a file needs no connection, so no account rule applies. */
    @Override
    public List<String> getRuleNames() {
        return null;
    }
}
