/*
 * Opens the site information view by creating a SiteInfoServiceHandler and calling
 * launchSiteInformation when actionExecuted runs.
 */
package com.nokia.em.sitemgr.gui.common.actions;

import com.nokia.em.poseidon.services.ui.action.PoseidonAction;
import com.nokia.em.sitemgr.gui.siteinfo.SiteInfoServiceHandler;

import java.awt.event.ActionEvent;

public class SiteInfoAction extends PoseidonAction {

    public SiteInfoAction() {

        super(SiteInfoAction.class.getSimpleName());
    }

    public void actionExecuted(ActionEvent e) {

        new SiteInfoServiceHandler().launchSiteInformation();
    }
}
