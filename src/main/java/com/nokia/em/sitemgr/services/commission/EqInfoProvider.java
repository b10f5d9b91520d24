package com.nokia.em.sitemgr.services.commission;

/**
 * Provides access to the EqInfo for the equipments.
 * 
 */
public interface EqInfoProvider
{
    /**
     * Each constant's value is its own name, so logging or comparing the text shows the constant
     * directly.
     */
    public static final String ORIGINAL = "ORIGINAL";
    public static final String CURRENT = "CURRENT";
    public static final String NOEQVIEW = "NOEQVIEW";
    
    /**
     * Provides view for specific Equipment.
     * In fact we are dealing with couple of equipment views.
     * 1. Current equipment view(this is what EquipmentDesign is currently showing) 
     * - one current equipment view can exist, if we expand this to more then one equVies then this API should change a bit
     * 2. Original equipment views(this is what are all equipments from acquired parameters) 
     * - for any equipment one original equipment view exists
     * @param eqName String name of the equipment
     * @return The view asked
     */
    public EqInfo getEqInfo(String eqName);


	/**
	 * Sets the current eqInfo enabled.
	 *
	 * @param bEnable true to enable the current eqInfo, false to disable.
	 */
    public void setCurrentEqInfoEnabled(boolean bEnable);

	/**
	 * Gets the current eqInfo.
	 *
	 * @return current eqInfo
	 */
    public EqInfo getCurrentEqInfo();
}
