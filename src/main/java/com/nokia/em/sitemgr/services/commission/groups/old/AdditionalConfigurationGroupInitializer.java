/*
 * Builds the additional-configuration wizard group, which holds a single additional settings page
 * for the session, but only in commissioning mode; in any other mode it returns null, so no such
 * group exists.
 */
package com.nokia.em.sitemgr.services.commission.groups.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.old.PageFactory;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;

public class AdditionalConfigurationGroupInitializer implements GroupInitializer {

	@Override
	public CommissionWizardGroup createGroup(CommissionSession commissionSession,
			 								 CommissionMode currentCommissionMode,
			 								 CommissionType pCommissionType) {
		// Calling equals on the mode throws if the mode is null, so callers must always pass one.
		if (currentCommissionMode.equals(CommissionMode.COMMISSIONING)) {
			CommissionWizardGroup group = new CommissionWizardGroup(I18n.getI18n().getBundle(getClass()).getString("AdditionalConfigurationGroup.Title"));
			group.setLevel(CommissionWizardGroup.Level.ADDITIONAL_CONFIGURATION);
			group.addPage(PageFactory.createAdditionalSettingsPage(commissionSession));
			return group;
		}
		return null;
	}
}
