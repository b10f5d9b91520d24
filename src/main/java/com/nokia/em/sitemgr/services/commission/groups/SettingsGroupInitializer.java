/*
 * Builds the settings wizard group, whose only page is the send page, and only in COMMISSIONING
 * mode; other modes get null. The title is read from this class's i18n bundle, the level is
 * SETTINGS, and the commission type is not consulted.
 */
package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

public class SettingsGroupInitializer implements GroupInitializer {

    public CommissionWizardGroup createGroup( CommissionSession session, CommissionMode modeType, CommissionType type ) {
        if ( modeType.equals( CommissionMode.COMMISSIONING ) ) {
            CommissionWizardGroup instance = new CommissionWizardGroup( I18n.getI18n().getBundle( getClass() ).getString( "SettingsGroup.Title" ) );
            instance.setLevel( CommissionWizardGroup.Level.SETTINGS );
            instance.addPage( PageFactory.createSendPage( session ) );
            return instance;
        } else {
            // Null here means this mode has no settings group.
            return null;
        }
    }
}
