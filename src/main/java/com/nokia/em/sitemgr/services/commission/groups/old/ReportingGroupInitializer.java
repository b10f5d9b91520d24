/*
 * Builds the reporting wizard group for every mode, titled from the resource bundle, with one
 * closing page chosen by mode.
 */
package com.nokia.em.sitemgr.services.commission.groups.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.old.PageFactory;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;

public class ReportingGroupInitializer implements GroupInitializer {

	@Override
	public CommissionWizardGroup createGroup(CommissionSession commissionSession,
			 								 CommissionMode currentCommissionMode,
			 								 CommissionType pCommissionType) {

		CommissionWizardGroup group = new CommissionWizardGroup(I18n.getI18n().getBundle(getClass()).getString("ReportingGroup.Title"));			
		// CommissionModel.addGroup compares this level to place the group after groups of lower or
		// equal level.
		group.setLevel(CommissionWizardGroup.Level.REPORTING);
		
		// Commissioning ends on the report page; any other mode, such as SCF creation, ends on the
		// summary page instead.
		if (currentCommissionMode.equals(CommissionMode.COMMISSIONING)) {
			group.addPage(PageFactory.createReportPage(commissionSession));
		} else {
			group.addPage(PageFactory.createSummaryPage(commissionSession));
		}
		
		return group;
	}
}
