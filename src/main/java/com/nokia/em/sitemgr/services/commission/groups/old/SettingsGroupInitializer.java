/*
 * Builds the settings wizard group, holding only the send page, in commissioning mode, and returns
 * null for any other mode, such as SCF creation.
 */
package com.nokia.em.sitemgr.services.commission.groups.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.sitemgr.gui.commission.pages.old.PageFactory;
import com.nokia.em.sitemgr.services.commission.old.CommissionMode;
import com.nokia.em.sitemgr.services.commission.old.CommissionSession;
import com.nokia.em.sitemgr.services.commission.old.CommissionType;
import com.nokia.em.sitemgr.services.commission.old.CommissionWizardGroup;

public class SettingsGroupInitializer implements GroupInitializer {

	@Override
	public CommissionWizardGroup createGroup(CommissionSession commissionSession,
			 								 CommissionMode currentCommissionMode,
			 								 CommissionType pCommissionType) {
		// A null return means this mode has no settings step, so callers must check for null
		// before adding the group to the model.
		if (currentCommissionMode.equals(CommissionMode.COMMISSIONING)) {
			CommissionWizardGroup group = new CommissionWizardGroup(I18n.getI18n().getBundle(getClass()).getString("SettingsGroup.Title"));
			group.setLevel(CommissionWizardGroup.Level.SETTINGS);
			group.addPage(PageFactory.createSendPage(commissionSession));
			return group;
		}
		return null;
	}

}
