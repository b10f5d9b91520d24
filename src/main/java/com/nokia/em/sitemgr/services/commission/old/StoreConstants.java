package com.nokia.em.sitemgr.services.commission.old;

/**
 * Interface for commonly used constants in storing
 * and copying SCFs.
 */
public interface StoreConstants {

	/**
	 * Directory where all user's data is stored
	 */
	public static final String USER_DATA_FOLDER = "WiMAX BTS Site Manager Data";

	/**
	 * Name of the property for saving location
	 */
	public static final String SAVING_LOCATION = "ParametersSavingLocation";

}
