package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLCaches;
import com.nokia.em.sitemgr.frameworks.raml.RAMLUtils;

import java.io.File;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Utility methods of the SCF checker.
 */
public final class SitemgrSCFChecker {

    /**
     * The localised BTS name, read when this class initialises; a BTS target matches only if the
     * caller passes this exact text.
     */
    private static final String BTS_TARGET = BTSTargetElement.BTS_TARGET.getElementName();

    /**
     * Must equal the literal target strings that ScfValidityResult passes in.
     */
    private static final String BTS_ONLY_TARGET = "BTSONLY";

    private static final String TRS_ONLY_TARGET = "TRSONLY";

    private static Logger theLogger = Logger.getLogger(RAMLUtils.class);

    /**
     * SCF types.
     */
    private enum SCFType {
        /**
         * SCF contains mrbts and ftm MO.
         */
        INTEGRATED,
        /**
         * SCF contains only mrbts MO.
         */
        BTS_ONLY,
        /**
         * SCF contains only ftm MO.
         */
        TRS_ONLY
    }

    private SitemgrSCFChecker() {}

    /**
     * @param target Target type BTS or TRS
     * @param file Selected SCF file
     * @return true if BTS or TRS target type is correct
     */
    public static boolean isSpecifiedPluginSCF(String target, File file) {
        // A read or parse exception, any general validation result, a null SCF type or an
        // unrecognised target all give false.
        boolean matches = false;
        try {
            /*
             * Validates the General checking, not validates the SCF structures
             */
            List<RAMLValidationResult> generalValidations = RAMLUtils.validateRAMLStructs(file);

            if (generalValidations.isEmpty()) {
                /* 
                 * Get current SCF type 
                 */
                SCFType type = getSCFType(file);
                // The checks are independent rather than else-if. The BTS target accepts
                // integrated and BTS-only files, while each ONLY target accepts just its own type.
                if (target.equals(BTS_TARGET)) {
                    if (SCFType.INTEGRATED.equals(type) || SCFType.BTS_ONLY.equals(type)) {
                        matches = true;
                    }
                }
                if (target.equals(BTS_ONLY_TARGET)) {
                    if (SCFType.BTS_ONLY.equals(type)) {
                        matches = true;
                    }
                }
                if (target.equals(TRS_ONLY_TARGET)) {
                    if (SCFType.TRS_ONLY.equals(type)) {
                        matches = true;
                    }
                }
            }

        } catch (Exception e) {
            theLogger.debug("File doesn't have correct RAML format.", e);
        }
        return matches;
    }

    /**
     * Check if a SCF is TRS, BTS or integrated SCF.
     * @param file The selected SCF
     * @return TRS, BTS or Integrated
     */
    private static SCFType getSCFType(File file) {
        // Stays null when neither MRBTS nor FTM is found exactly once, or when reading fails.
        SCFType type = null;

        boolean containMRBTSMO = false;
        boolean containFTMMO = false;
        try {
            // Only the first CM data block of the cached file is examined.
            final RAMLFile ramlFile = RAMLCaches.getInstance().getRAMLFile(file);
            /*
             * RAMLFile cache file according to file.
             */
            final List<RAMLCMData> cmDatas = ramlFile.getCMData();
            /* 
             * Check if contain MRBTS and FTM MO;
             */
            if (cmDatas.get(0).getMOsByClass("MRBTS").size() == 1) {
                containMRBTSMO = true;
            }

            // A class counts only when exactly one MO of it exists, so two FTM MOs count as none.
            if (cmDatas.get(0).getMOsByClass("FTM").size() == 1) {
                containFTMMO = true;
            }

            if (containMRBTSMO && containFTMMO) {
                type = SCFType.INTEGRATED;
            } else if (containMRBTSMO) {
                type = SCFType.BTS_ONLY;
            } else if (containFTMMO) {
                type = SCFType.TRS_ONLY;
            }
        } catch (Exception e) {
            // This also covers an empty CM data list, where get(0) throws; the type then stays
            // null.
            theLogger.debug("Failed to create RAML file. ", e);
        }

        return type;
    }
}
