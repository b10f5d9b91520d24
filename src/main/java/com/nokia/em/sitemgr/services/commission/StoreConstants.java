package com.nokia.em.sitemgr.services.commission;

public interface StoreConstants {
	/**
	 * Key describing where the last used directory has been saved.
	 */
	String SAVING_LOCATION = "ParametersSavingLocation";

	/**
	 * Interface fields are implicitly public, static and final, so this value is a shared
	 * constant.
	 */
	static final String USER_DATA_FOLDER = "WiMAX BTS Site Manager Data";
}
