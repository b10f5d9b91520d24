/*
 * Builds the reporting wizard group, which, unlike the other initializers here, is produced in
 * every mode. Its title comes from this class's i18n bundle and its level is REPORTING. The single
 * page is a report page when commissioning and a summary page in any other mode.
 */
package com.nokia.em.sitemgr.services.commission.groups;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.PageFactory;
import com.nokia.em.sitemgr.services.commission.CommissionMode;
import com.nokia.em.sitemgr.services.commission.CommissionSession;
import com.nokia.em.sitemgr.services.commission.CommissionType;
import com.nokia.em.sitemgr.services.commission.CommissionWizardGroup;

public class ReportingGroupInitializer implements GroupInitializer {

    public CommissionWizardGroup createGroup( CommissionSession session, CommissionMode modeType, CommissionType type ) {
        CommissionWizardGroup instance = new CommissionWizardGroup( I18n.getI18n().getBundle( getClass() ).getString( "ReportingGroup.Title" ) );
        instance.setLevel( CommissionWizardGroup.Level.REPORTING );
        // Any mode other than COMMISSIONING, including modes added later, gets the summary page.
        if ( modeType.equals( CommissionMode.COMMISSIONING ) ) {
            instance.addPage( PageFactory.createReportPage( session ) );
        } else {
            instance.addPage( PageFactory.createSummaryPage( session ) );
        }

        return instance;
    }
}
