package com.nokia.em.sitemgr.gui;

import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfInformation;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

/**
 * Helper class for classifying the validation results of BTS and TRS SCF entries.
 */
public final class ScfValidityResult {

    /**
     * These literals must equal the BTSONLY and TRSONLY constants that SitemgrSCFChecker compares
     * against.
     */
    private static final String BTS_ONLY_TARGET = "BTSONLY";
    private static final String TRS_ONLY_TARGET = "TRSONLY";
    /**
     * Entry count meaning that only one target is selected.
     */
    private static final int ONLY_ONE_TARGET = 1;

    /**
     * Define different validation type
     */
    public static enum ScfValidityResultType {
        /**
         * Both BTS and TRS SCF validation is invalid
         */
        BOTH_INVALID,
        /**
         * BTS target choose a TRS SCF
         */
        BTS_SCF_FOR_TRS,
        /**
         * TRS Target choose a BTS SCF
         */
        TRS_SCF_FOR_BTS,
        /**
         * BTS SCF validation is invalid
         * , and TRS is not selected
         */
        BTS_INVALID,
        /**
         * TRS SCF validation is invalid
         * , and BTS is not selected
         */
        TRS_INVALID,
        /**
         * BTS SCF validation is invalid
         * , but TRS SCF version is not supported
         */
        BTS_INVALID_TRS_VERSION_UNSUPPORTED,
        /**
         * TRS SCF validation is invalid
         * , but BTS SCF version is not supported
         */
        TRS_INVALID_BTS_VERSION_UNSUPPORTED,
        /**
         * BTS and TRS SCF both versions are not supported
         */
        BOTH_VERSION_UNSUPPORTED,
        /**
         * BTS SCF's Spare Info is incorrect
         */
        SPARE_STATE_INCORRECT,
        /**
         * Other Validation type
         */
        OTHER
    }
    
    private ScfValidityResult() {
        
    }

    /**
     * @param info
     *            ScfInformation
     * @param theBtsEntry
     *            BTS SCF Entry
     * @param theTrsEntry
     *            TRS SCF Entry
     * @return Validation type
     */
    public static ScfValidityResultType getvalidateResult(ScfInformation info, ScfEntry theBtsEntry, ScfEntry theTrsEntry) {
        // Branches are tested in order and the first match wins. Both INVALID gives BOTH_INVALID
        // even with one entry, and a single-target INVALID is caught before any
        // version-unsupported combination.
        ScfValidityResultType validType = null;
        ScfEntry btsEntry = theBtsEntry;
        ScfEntry trsEntry = theTrsEntry;

        // Both entries must be non-null, because this first test reads the validity of each. With
        // one target, an invalid file that parses as the other target's only-type SCF is reported
        // as the wrong type rather than as plainly invalid.
        if (ScfValidity.INVALID.equals(btsEntry.getValidity()) && ScfValidity.INVALID.equals(trsEntry.getValidity())) {
            validType = ScfValidityResultType.BOTH_INVALID;
        } else if (ScfValidity.INVALID.equals(btsEntry.getValidity()) && (info.getEntries().size() == ONLY_ONE_TARGET)) {
            /*
             * Only one target and BTSTarget SCF validation is invalid
             */
            if (SitemgrSCFChecker.isSpecifiedPluginSCF(TRS_ONLY_TARGET, btsEntry.getFile())) {
                /*
                 * BTS SCF is TRS SCF
                 */
                validType = ScfValidityResultType.TRS_SCF_FOR_BTS;
            } else {
                /*
                 * BTS SCF is not a TRS SCF
                 */
                validType = ScfValidityResultType.BTS_INVALID;
            }

        } else if (ScfValidity.INVALID.equals(trsEntry.getValidity()) && (info.getEntries().size() == ONLY_ONE_TARGET)) {
            /*
             * Only one target and TRSTarget SCF validation is invalid
             */
            if (SitemgrSCFChecker.isSpecifiedPluginSCF(BTS_ONLY_TARGET, trsEntry.getFile())) {
                /*
                 * TRS SCF is BTS SCF
                 */
                validType = ScfValidityResultType.BTS_SCF_FOR_TRS;
            } else {
                /*
                 * TRS SCF is not a BTS SCF
                 */
                validType = ScfValidityResultType.TRS_INVALID;
            }

        } else if (ScfValidity.INVALID.equals(btsEntry.getValidity()) && (ScfValidity.VERSION_UNSUPPORTED.equals(trsEntry.getValidity()))) {
            // Reached only when the entry count is not 1, since a single-target INVALID is handled
            // above.
            validType = ScfValidityResultType.BTS_INVALID_TRS_VERSION_UNSUPPORTED;

        } else if (ScfValidity.INVALID.equals(trsEntry.getValidity()) && (ScfValidity.VERSION_UNSUPPORTED.equals(btsEntry.getValidity()))) {
            validType = ScfValidityResultType.TRS_INVALID_BTS_VERSION_UNSUPPORTED;

        } else if (ScfValidity.VERSION_UNSUPPORTED.equals(btsEntry.getValidity())
                && (ScfValidity.VERSION_UNSUPPORTED.equals(trsEntry.getValidity()))) {
            validType = ScfValidityResultType.BOTH_VERSION_UNSUPPORTED;

        } else if (ScfValidity.SPARE_STATE_INCORRECT.equals(btsEntry.getValidity())) {
            // Spare state is checked only on the BTS entry, and only after every INVALID and
            // version combination.
            validType = ScfValidityResultType.SPARE_STATE_INCORRECT;

        } else {
            // This includes VERSION_UNSUPPORTED on just one side when the other side is not
            // INVALID, unless the BTS spare state is incorrect.
            validType = ScfValidityResultType.OTHER;

        }
        return validType;
    }

}
