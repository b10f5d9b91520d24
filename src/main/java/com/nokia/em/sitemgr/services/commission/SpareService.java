package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

/**
 * Provides functions of managing spare modules
 * 
 * 
 */
public interface SpareService extends Service {

	/**
	 * Spare service doesn't require any actions during starting the service
	 * 
	 */
	default void start() {}

	/**
	 * Spare service doesn't require any actions during stopping the service
	 * 
	 */
	default void stop() {}

	/**
	 * Returns true if the given MCC/MCN and MNC length is a special customer
	 * requiring the use of MNC Mapping File for CCN/SCF/MOM naming.
	 * 
	 * @param sMcc
	 * @param sMnc
	 * @param sMncLength
	 * @return true if the given MCC/MCN and MNC length is a special
	 *         customer false otherwise
	 */
	default boolean isSpecialCustomer(String sMcc, String sMnc, String sMncLength) {
		// By default no customer is special, so mapping-file naming is never used unless an
		// implementation overrides this.
		return false;
	}

	/**
	 * Returns true if there is a mapping file
	 * 
	 * @return true if there is a mapping file, false otherwise
	 */
	default boolean hasMappingFile() {
		// The default reports that there is no mapping file. Conversion-related callers should
		// expect false unless an implementation overrides this.
		return false;
	}

	/**
	 * Converts CCN if required by special network(s) given in provisioned input
	 * CCN
	 * 
	 * @param ccn
	 *            CCN
	 */
	default void convertCCN(RAMLCMData ccn) {}

	/**
	 * Converts SCF if required by special network(s) given in provisioned input
	 * CCN
	 * 
	 * @param scf
	 *            SCF
	 */
	default void convertSCF(RAMLFile scf) {}

	/**
	 * Back converts SCF if required to follow network needs
	 * 
	 * @param ramlEntry
	 *            SCF entry
	 * @param ramlFile
	 *            original SCF
	 */
	default void backConvertSCF(RAMLEntry ramlEntry, RAMLFile ramlFile) {}

	/**
	 * Back converts SCF if got blocked due to missing elements,
	 * while creating internal SCF entry and NOT to the solemn file
	 * which probably will hold incomplete SCF.
	 * 
	 * @param ramlEntry
	 *            SCF entry
	 * @param ramlFile
	 *            original SCF
	 */
	default RAMLEntry backConvertSCFToNewEntry(RAMLEntry ramlEntry, RAMLFile ramlFile) {
		// The default returns null, so callers must handle the case where no new entry is created.
		return null;
	}
	
	/**
	 * Back converts delta SCF if required to follow network needs
	 * 
	 * @param ramlEntry
	 *            SCF entry
	 */
	default void backConvertDeltaSCF(RAMLEntry ramlEntry) {}
}
