/*
 * Builds the testing wizard group with one test page when commissioning and returns null
 * otherwise, so SCF creation gets no test group.
 */
package com.nokia.em.sitemgr.services.commission.groups.old;

import com.nokia.em.sitemgr.gui.commission.pages.old.PageFactory;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;

public class TestGroupInitializer implements GroupInitializer {

	@Override
	public CommissionWizardGroup createGroup(CommissionSession commissionSession,
			 								 CommissionMode pMode,
			 								 CommissionType pCommissionType) {
		if (pMode.equals(CommissionMode.COMMISSIONING)) {
			// The no-argument constructor is used, so unlike the other groups no title is read
			// from a resource bundle here.
			CommissionWizardGroup group = new CommissionWizardGroup();
			group.setLevel(CommissionWizardGroup.Level.TESTING);
			group.addPage(PageFactory.createTestPage(commissionSession));
			return group;
		}
		return null;
	}

}
