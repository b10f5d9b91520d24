/*
 * Builds the additional-configuration wizard group, with one additional-settings page, but only in
 * COMMISSIONING mode; every other mode yields null. The title comes from this class's i18n bundle,
 * the level is fixed to ADDITIONAL_CONFIGURATION, and the commission type argument is not read.
 */
package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

public class AdditionalConfigurationGroupInitializer implements GroupInitializer {

    public CommissionWizardGroup createGroup( CommissionSession session, CommissionMode modeType, CommissionType type ) {
        // equals is called on modeType, so a null mode throws here rather than reaching the null
        // branch.
        if ( modeType.equals( CommissionMode.COMMISSIONING ) ) {
            CommissionWizardGroup instance = new CommissionWizardGroup( I18n.getI18n().getBundle( getClass() ).getString( "AdditionalConfigurationGroup.Title" ) );
            instance.setLevel( CommissionWizardGroup.Level.ADDITIONAL_CONFIGURATION );
            instance.addPage( PageFactory.createAdditionalSettingsPage( session ) );
            return instance;
        } else {
            return null;
        }
    }
}
