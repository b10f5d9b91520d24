package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLExtension;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.List;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

/**@description
 * SCF Download utility class
 */

public final class SCFDownloadUtility {

    private SCFDownloadUtility() {
        super();
    }

    private static Logger logger = Logger.getLogger(SCFDownloadUtility.class);

    /**
     * Used only as the second part of the temp file name, written in decimal as 3221225472.
     */
    private static long BTSSM_GENERAL_PLAN_ID = 3221225472L;            //0xC0000000

    /**
     * Empty until an SCF with an MRBTS object is read, then that object's id. This is shared
     * static state, so the last parse wins.
     */
    private static String BTSID = "";

    /**
     * {0} is the BTS id and {1} the plan id. For example, id 12 gives CDNL_BTSA_12_3221225472.xml.
     */
    private static String tempSCFName = "CDNL_BTSA_{0}_{1}.xml";

    /**
     * Set before writing; null if the latest copy failed because the SCF could not be read or
     * the write failed. It refers only to the latest copy.
     */
    private static File tempSCF = null;

    /**
     * Copy SCF to temp location
     * @param originalSCFName original SCF
     */
    public static void copySCF(final String originalSCFName, final boolean isExtensionNeeded) {

        // Parsing must come first because it sets BTSID, which names the temp file.
        RAMLFile ramlFile = getRAMLFileFromSCF(originalSCFName, isExtensionNeeded);
        if (ramlFile == null) {
            // The SCF could not be read: nothing is copied, and getTempSCF() returns null.
            tempSCF = null;
            return;
        }

        // write it to temp SCF
        storeRAMLFileToTempSCF(ramlFile);
    }

    /**
     * Create temporary directory for storing SCF file
     * @return - path to self-destructing directory.
     */
    public static String createSCFDownloadTempDir() {

        File tempDir = new File(System.getProperty("java.io.tmpdir") + System.getProperty("file.separator") + System.currentTimeMillis());

        if (!tempDir.mkdir()) {
            logger.error("Can not create temporary dir for SCF collection: "
                    + tempDir.getAbsolutePath() + ". There will be imposible to store any file there." );
        }

        // deleteOnExit removes a directory only when it is empty. The file is registered later, so
        // it is deleted first at exit.
        tempDir.deleteOnExit();

        return tempDir.getAbsolutePath();
    }


    /**
     * Returns the temporary SCF file name built from the BTS id and the general plan id.
     *
     * @return File name of the temporary SCF
     */
    private static String getTempFileName() {

        return MessageFormat.format(tempSCFName, BTSID, String.valueOf(BTSSM_GENERAL_PLAN_ID));
    }

    /** Get RAML file form SCF
     * @param originalSCF - source SCF file
     * @return RAMLFile
     */
    private static RAMLFile getRAMLFileFromSCF(final String originalSCF, final boolean isExtensionNeeded) {

        // Returns null when parsing fails; errors are logged, not thrown. Only the first CM data
        // block is searched and only the first MRBTS object is used.
        RAMLFile ramlFile = null;

        try {

            ramlFile = new RAMLFile(originalSCF);

            List<RAMLManagedObject> mos = ramlFile.getCMData().get(0).getMOs();

            // Looking for BTS MO
            for (RAMLManagedObject mo: mos) {

                if ("MRBTS".equals(mo.getMOClass())) {

                    // Remember BTS id
                    BTSID = mo.getId();

                    // Adds a BTSExtensions extension with scope=full to that object.
                    if(isExtensionNeeded) {

                        RAMLExtension ramlExt = new RAMLExtension();
                        ramlExt.setName("BTSExtensions");
                        ramlExt.setParameter(new RAMLParameter("scope", "full"));

                        mo.addExtension(ramlExt);
                    }

                    break;
                }
            }

        } catch(SAXException e) {

            logger.error(e.getMessage());

        } catch(IOException e) {

            logger.error(e.getMessage());

        } catch(Exception e) {

            logger.error(e.getMessage());
        }

        return ramlFile;
    }


    /** Store RAMLFile to temp SCF
     * @param ramlFile - file to store
     */
    private static void storeRAMLFileToTempSCF(final RAMLFile ramlFile) {

        String tempDirName = createSCFDownloadTempDir();
        String tempFileName = getTempFileName();

        String tempSCFFullName = new File(tempDirName, tempFileName).getPath();

        try {

            tempSCF = new File(tempSCFFullName);

            tempSCF.deleteOnExit();

            OutputStream os = new FileOutputStream(tempSCF);

            ramlFile.writeTo(os);

            os.close();

        } catch (FileNotFoundException e) {

            tempSCF = null;
            logger.error(e.getMessage());

        } catch (Exception e) {

            tempSCF = null;
            logger.error(e.getMessage());
        }
    }

    public static File getTempSCF() {

        return tempSCF;
    }
}
