/*
 * Asks a new SiteInfoServiceHandler to launch only the information entries named in the given
 * array.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoServiceHandler;

import java.awt.event.ActionEvent;

public class SoftwareVersionAction extends PoseidonAction {

    public SoftwareVersionAction() {

        super(SoftwareVersionAction.class.getSimpleName());
    }

    public void actionExecuted(ActionEvent e) {

        SiteInfoServiceHandler service = new SiteInfoServiceHandler();
        // The one-element array requests just the "SW_Versions" entry.
        service.launchSpecificInformation(new String[] { "SW_Versions" });
    }
}
