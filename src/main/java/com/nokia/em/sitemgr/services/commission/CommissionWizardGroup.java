package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;

/**
 * Group different for commission since it has logical level.
 * Each group on wizard has one level attached to it.
 * 
 */
public class CommissionWizardGroup extends PWizardGroup {

	/** Levels used for commission wizard. */
	public enum Level {
		/** Choice definitions */
		INTRODUCTION, CONFIGURATION, DETAILED, SETTINGS, AUTHENTICATION, ADDITIONAL_CONFIGURATION, TESTING, REPORTING
	}

	/** Level of this group */
	private Level myLevel = Level.DETAILED;

	/**
	 * Creator. Level is set as DETAILED
	 * 
	 * @param theName name of the group
	 */
	public CommissionWizardGroup(String theName) {
		super(theName);
		// Repeats the field default. The no-argument constructor relies on that default alone.
		myLevel = Level.DETAILED;
	}

	/**
	 * Empty creator. Level is set as DETAILED
	 */
	public CommissionWizardGroup() {
		super();
	}

	/**
	 * Set new level.
	 * 
	 * @param theLevel
	 *            new level
	 */
	public void setLevel(Level theLevel) {
		// Placement in CommissionModel.addGroup uses the level at insert time. Changing the level
		// later does not move a group that was already added.
		myLevel = theLevel;
	}

	/**
	 * Get level of this group.
	 * 
	 * @return Level of this group
	 */
	public Level getLevel() {
		return myLevel;
	}

}
