/*
 * Builds the testing wizard group with a single test page in COMMISSIONING mode and returns null
 * in every other mode.
 */
package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

public class TestGroupInitializer implements GroupInitializer {

    public CommissionWizardGroup createGroup( CommissionSession session, CommissionMode modeType, CommissionType type ) {
        if ( modeType.equals( CommissionMode.COMMISSIONING ) ) {
            // Unlike the sibling initializers, this group uses the no-argument constructor, so no
            // i18n title is set here.
            CommissionWizardGroup instance = new CommissionWizardGroup();
            instance.setLevel( CommissionWizardGroup.Level.TESTING );
            instance.addPage( PageFactory.createTestPage( session ) );
            return instance;
        } else {
            return null;
        }
    }
}
