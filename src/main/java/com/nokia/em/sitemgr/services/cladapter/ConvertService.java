package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.plugin.service.Service;

import java.io.IOException;

/**
 * Service for converting and backing up SCF files.
 * 
 */
public interface ConvertService extends Service {
	

	/**
	 * convert the SCF
	 * @param meFileName input SCF file name
	 * @param outputFileName converted SCF file name
	 * @throws IOException
	 */
	public void convertScf(String meFileName, String outputFileName) throws IOException;

    /**
     * backup the SCF
     * @param inputScfLocation input SCF location
     * @param outputFile backup file
     * @throws IOException
     */
    public void backupScf(String inputScfLocation, String outputFile) throws IOException;
	
}
