package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;

import java.util.List;
import java.util.ListIterator;

/**
 * Wizard model for commission.
 *
 * 
 */
public class CommissionModel extends PWizardModel {

	/**
	 * Add new group. Order is depending group level, added in the order they
	 * are in level.
	 * 
	 * @param theGroup group to be added.
	 */
	public void addGroup(CommissionWizardGroup theGroup) {
		// The group is inserted right after the last CommissionWizardGroup whose level is not
		// later than its own. This keeps groups sorted by Level order, and groups of equal level
		// keep the order in which they were added.
		CommissionWizardGroup.Level newgrouplevel = theGroup.getLevel();
		// Stays 0 when the list is empty or every group has a later level, so the new group goes
		// first.
		int index = 0;
		List oldGroups = getGroups();
		// Walks backwards from the end of the list. Groups that are not CommissionWizardGroup are
		// skipped: they neither block nor anchor the insertion.
		ListIterator it = oldGroups.listIterator(oldGroups.size());
		while (it.hasPrevious()) {
			PWizardGroup group = (PWizardGroup) it.previous();
			if (!(group instanceof CommissionWizardGroup)) {
				continue;
			}
			CommissionWizardGroup grp = (CommissionWizardGroup) group;
			if (grp.getLevel().ordinal() > newgrouplevel.ordinal()) {
				continue;
			}
			// Example: for levels [INTRODUCTION, DETAILED, TESTING], a new SETTINGS group gets
			// index 2, between DETAILED and TESTING.
			index = oldGroups.indexOf(grp) + 1;
			break;

		}
		addGroup(theGroup, index);
	}

	
}
