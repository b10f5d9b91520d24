package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;

import java.io.File;

/**
 * This interface provide services in the capacity of XML to RAML Converter
 *
 */
public interface XMLToRAMLConverter {
	
	/**
	 * Converts a file containing an xml SCF into a RAMLEntry
	 * 
	 * @param scfLocation
	 *            the scf file describing in XML the configuration data
	 * @return RAMLEntry scf and ccn entry united
	 * @throws {@link SCFConversionException} if any exceptions occurred during the conversion process
	 */
	RAMLEntry convertSCF(File scfLocation) throws SCFConversionException;

}
