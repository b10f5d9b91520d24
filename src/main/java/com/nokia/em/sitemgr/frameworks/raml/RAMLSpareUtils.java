/*
 * Decides, in static state shared by the whole process, whether spare-mode conversion applies, and
 * forwards the conversions themselves to a SpareService looked up once when the class loads. The
 * RAMLFile and RAMLEntry setters first require a mapping file and frozen adaptation versions. They
 * then treat the configuration as spare when an LNBTS object carries a PLMN ID the service accepts
 * as special and every non-TRS object version is frozen. A match copies that PLMN ID into a shared
 * array. isSpareEnabled combines the commissioned and not-commissioned flags, and delta
 * back-conversion runs only while the commissioned flag is set.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.raml.RAMLCMData;
import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLParameter;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.sitemgr.services.commission.SpareService;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.log4j.Logger;

public class RAMLSpareUtils {
    public static final String LNBTS = "LNBTS";
    public static final String MCC = "mcc";
    public static final String MNC = "mnc";
    public static final String MNCLENGTH = "mncLength";
    /**
     * Written only by the setSpareInUseInBTSSM overloads and read by isSpareNotInUseSCFRejected,
     * backConvertDeltaSCF and isSpareEnabled, so every caller in the process sees the same value.
     */
    private static boolean isSpareInUseInBTSSM = false;
    /**
     * Filled by the static initializer before any method can run, so it is not null afterwards
     * even when no service is registered.
     */
    private static SpareService spareService = null;
    /**
     * Stays null until setOriginalTemplateRamlFile parses a file; a failed parse leaves the
     * previous value in place.
     */
    private static RAMLFile originalTemplateRamlFile = null;
    private static Logger logger = Logger.getLogger(RAMLSpareUtils.class);
    // Use specialPlmnID to backup the Plmn ID parameters in LNBTS MO of SCF
    // specialPlmnID[0] = mcc
    // specialPlmnID[1] = mnc
    // specialPlmnID[2] = mncLength
    private static String[] specialPlmnID = new String[3];
    /**
     * Must be set before setSpareInUseForNotCommissionedBTS is called with a file or MO list,
     * because while this is false the check is skipped and that flag is forced to false.
     */
    private static boolean isBTSNotCommissioned = false;
    private static boolean isSpareInUseForNotCommissionedBTS = false;

    private static void initSpareService() {
        spareService = PoseidonRuntime.getRuntime().getService(SpareService.class);
        // When there is no SpareServiceImplementation, an empty SpareService is created
        if (spareService == null) {
            logger.debug("There is no valid SpareService.");
            // An anonymous subclass overriding nothing, so every call falls through to
            // SpareService's own default behaviour instead of failing on null.
            spareService = new SpareService() {};
        }
    }

    public static boolean isSpareInUseInBTSSM() {
        return isSpareInUseInBTSSM;
    }

    public static void setSpareInUseInBTSSM(boolean isSpareInUse) {
        logger.debug("Set isSpareInUseInBTSSM to: " + isSpareInUse);
        isSpareInUseInBTSSM = isSpareInUse;
    }

    /**
     * Checks run cheapest first; either missing precondition forces the flag to false without
     * inspecting the file, otherwise the file's content decides through the boolean overload,
     * which also logs the new value.
     */
    public static void setSpareInUseInBTSSM(RAMLFile ramlFile) {

        if (!hasMappingFile()) {
            logger.debug("There is no valid mapping file. Sets isSpareInUseInBTSSM to false");
            isSpareInUseInBTSSM = false;
            return;
        }

        if (!hasFrozenVersionAdaptationList()) {
            logger.debug(
                    "There is no valid frozenAdaptationVersionMapping information. " + "Sets isSpareInUseInBTSSM to false");
            isSpareInUseInBTSSM = false;
            return;
        }

        setSpareInUseInBTSSM(isSpareInUseInSCF(ramlFile));

    }

    private static boolean hasMappingFile() {
        return spareService.hasMappingFile();
    }

    private static boolean hasFrozenVersionAdaptationList() {
        Map<String, List<Adaptation>> multipleFrozenVerionAdaptationList = ProductInfo
                .getMultipleFrozenVerionAdaptationListFromCL();

        // values().size() equals the map's entry count, so one key is enough even when its list is
        // empty; a null map counts as absent.
        return (multipleFrozenVerionAdaptationList != null && multipleFrozenVerionAdaptationList.values().size() > 0);
    }

    /**
     * Both checks are computed before combining, so the PLMN ID array is refreshed even when the
     * versions are not frozen.
     */
    private static boolean isSpareInUseInSCF(RAMLFile ramlFile) {
        List<RAMLManagedObject> moList = getRAMLMOsFromSCF(ramlFile);

        boolean isATTOrVZCustomer = isATTOrVZCustomer(moList);
        logger.debug("Is SCF for Carrier One or Carrier Two customer: " + isATTOrVZCustomer);

        boolean isMOsInFrozenVersion = isMOsInFrozenVersion(moList);
        logger.debug("Is SCF in frozen version: " + isMOsInFrozenVersion);

        return isATTOrVZCustomer && isMOsInFrozenVersion;
    }

    /**
     * Compares against the current adaptation list rather than the frozen one, and does not skip
     * TRS objects. A null list yields true, and so does an entry whose versions form a subset:
     * adaptations {A, B} with objects at {A} pass, objects at {A, C} fail.
     */
    public static boolean isMOVersionMatchWithCurrentRelease(RAMLEntry ramlEntry){
        List<RAMLManagedObject> moList = getRAMLMOsFromSCF(ramlEntry);
        List<Adaptation> adaptationList = ProductInfo.getAdaptationListFromCL();
        if(adaptationList != null){
            Set<String> adaVersionSet = adaptationList.stream().map(nAdaptation -> nAdaptation.getVersion()).collect(Collectors.toSet());
            Set<String> moVersionSet = moList.stream().map(mo -> mo.getVersion()).collect(Collectors.toSet());
            return adaVersionSet.containsAll(moVersionSet);
        }
        else return true;
    }

    /**
     * Collects the objects of every CM data block into one flat list, in block order.
     */
    private static List<RAMLManagedObject> getRAMLMOsFromSCF(RAMLFile ramlFile) {
        return ramlFile.getCMData().stream().flatMap(cmData -> cmData.getMOs().stream()).collect(Collectors.toList());
    }

    /**
     * Each check runs once for logging and again for the result, so the PLMN ID array may be
     * written twice with the same values; on the second pass the version check is skipped when the
     * first check fails.
     */
    private static boolean isSpareInUseInSCF(RAMLEntry ramlEntry) {
        List<RAMLManagedObject> moList = getRAMLMOsFromSCF(ramlEntry);

        logger.debug("Is SCF for Carrier One or Carrier Two customer: "+isATTOrVZCustomer(moList));
        logger.debug("Is SCF in frozen version: "+isMOsInFrozenVersion(moList));

        return isATTOrVZCustomer(moList) && isMOsInFrozenVersion(moList);
    }

    /**
     * Only the root object and what its getChildMOs returns are examined, root first.
     */
    private static List<RAMLManagedObject> getRAMLMOsFromSCF(RAMLEntry ramlEntry) {
        List<RAMLManagedObject> moList = new ArrayList<RAMLManagedObject>();
        moList.add(ramlEntry.getRootObject());
        moList.addAll(ramlEntry.getRootObject().getChildMOs());
        return moList;
    }

    /**
     * Takes any LNBTS object whose PLMN ID parameters pass the service check; if several match,
     * which one supplies the stored ID is not fixed. With no match the array keeps whatever an
     * earlier call stored.
     */
    private static boolean isATTOrVZCustomer(List<RAMLManagedObject> moList) {
        Optional<RAMLManagedObject> opLNBTSMO = moList.stream()
                .filter(
                        mo -> LNBTS.equals(mo.getMOClass())
                                && isATTOrVZCustomer(mo.getParameter(MCC), mo.getParameter(MNC),
                                        mo.getParameter(MNCLENGTH)))
                .findAny();
        if (opLNBTSMO.isPresent()) {
            logger.debug("Special Plmn ID found in LNBTS MO");
            RAMLManagedObject lnbtsMO = opLNBTSMO.get();
            // Stores the raw parameter strings, not the integer-normalised forms sent to the
            // service, so an mnc of "01" is stored as "01" though the service saw "1".
            specialPlmnID[0] = lnbtsMO.getParameter(MCC).getValue();
            specialPlmnID[1] = lnbtsMO.getParameter(MNC).getValue();
            specialPlmnID[2] = lnbtsMO.getParameter(MNCLENGTH).getValue();
            logger.debug("Sets specialPlmnID array to: " + specialPlmnID[0] + ", " + specialPlmnID[1] + ", "
                    + specialPlmnID[2]);

            return true;
        }

        return false;
    }

    /**
     * A missing parameter or value returns false before any parsing.
     */
    private static boolean isATTOrVZCustomer(RAMLParameter mcc, RAMLParameter mnc, RAMLParameter mncLength) {

        if (mcc == null || mcc.getValue() == null || mnc == null || mnc.getValue() == null || mncLength == null
                || mncLength.getValue() == null) {
            logger.debug("There is no valid mcc, mnc or mncLength values in the SCF.");
            return false;
        }
        try {

            // Round-tripping through int strips leading zeros, so mcc "001" reaches the service as
            // "1".
            int mccInt = mcc.getValueAsInt();
            int mncInt = mnc.getValueAsInt();
            int mncLengthInt = mncLength.getValueAsInt();

            return spareService.isSpecialCustomer(String.valueOf(mccInt), String.valueOf(mncInt),
                    String.valueOf(mncLengthInt));
        }
        catch (Exception e) {
            // Any exception lands here, including one thrown by the service itself, and is
            // reported as a non-integer value.
            logger.error("mcc, mnc or mncLength values are not integer in the SCF.");
            return false;
        }
    }

    /**
     * A null frozen list becomes empty, so any object with a version then fails. TRS objects are
     * filtered out first: frozen {X} with objects at X plus a TRS object at Y still passes. An
     * empty object list passes trivially.
     */
    private static boolean isMOsInFrozenVersion(List<RAMLManagedObject> moList) {
        List<Adaptation> frozenVersionAdaptationList = ProductInfo.getFrozenVerionAdaptationListFromCL();
        frozenVersionAdaptationList = (frozenVersionAdaptationList == null) ? Collections.emptyList()
                : frozenVersionAdaptationList;
        Set<String> frozenVersionSet = frozenVersionAdaptationList.stream().map(nAdaptation -> nAdaptation.getVersion())
                .collect(Collectors.toSet());

        Set<String> moVersionSet = moList.stream().filter(mo -> !RAMLUtils.isTRSMO(mo)).map(mo -> mo.getVersion())
                .collect(Collectors.toSet());
        logger.debug("All adaption versions in SCF." + Arrays.toString(moVersionSet.toArray()));

        return frozenVersionSet.containsAll(moVersionSet);
    }

    /**
     * Rejects an entry only while spare mode is on and the entry itself is not spare-configured;
     * with the flag off nothing is rejected.
     */
    public static boolean isSpareNotInUseSCFRejected(RAMLEntry ramlEntry) {

        if (isSpareInUseInBTSSM && !isSpareInUseInSCF(ramlEntry)) {
            return true;
        }

        return false;
    }

    /**
     * These conversions delegate unconditionally; only backConvertDeltaSCF checks the spare flag.
     */
    public static void convertCCN(RAMLCMData cmData) {
        spareService.convertCCN(cmData);
    }

    public static void convertSCF(RAMLFile ramlFile) {
        spareService.convertSCF(ramlFile);
    }

    public static void backConvertSCF(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        spareService.backConvertSCF(nxEntry, oriRamlFile);
    }

    public static RAMLEntry backConvertSCFToNewEntry(RAMLEntry nxEntry, RAMLFile oriRamlFile) {
        return spareService.backConvertSCFToNewEntry(nxEntry, oriRamlFile);
    }

    public static void backConvertDeltaSCF(RAMLEntry nxEntry) {
        if (isSpareInUseInBTSSM) {
            spareService.backConvertDeltaSCF(nxEntry);
        }
    }

    public static RAMLFile getOriginalTemplateRamlFile() {
        return originalTemplateRamlFile;
    }

    /**
     * On a read or parse failure it logs and prints the trace, keeping the previously stored
     * template.
     */
    public static void setOriginalTemplateRamlFile(File file) {
        try {
            originalTemplateRamlFile = new RAMLFile(RAMLUtils.createDocument(file));
        }
        catch (Exception e) {
            logger.error("Failed to backup original template RAMLFile: " + file.getAbsolutePath());
            e.printStackTrace();
        }
    }

    static {
        // Runs after the field initializers above it, so the logger and the other static fields
        // are ready when the service lookup logs.
        initSpareService();
    }

    /**
     * Hands out the shared array itself, so a caller writing to it changes what later callers
     * read; entries stay null until a matching LNBTS object has been seen.
     */
    public static String[] getSpecialPlmnIDInSCF() {
        return specialPlmnID;
    }

    public static boolean isBTSNotCommissioned() {
        return isBTSNotCommissioned;
    }

    public static void setBTSNotCommissioned(boolean isNotCommissioned) {
        isBTSNotCommissioned = isNotCommissioned;
    }

    public static boolean isSpareInUseForNotCommissionedBTS() {
        return isSpareInUseForNotCommissionedBTS;
    }

    public static void setSpareInUseForNotCommissionedBTS(boolean isSpareInUse) {
        isSpareInUseForNotCommissionedBTS = isSpareInUse;
    }

    public static void setSpareInUseForNotCommissionedBTS(RAMLFile ramlFile) {
        if (needToCheckSpareInUseInSCFForNotCommissioned()) {
            // When the gate refuses, it has already reset the flag to false.
            isSpareInUseForNotCommissionedBTS = isSpareInUseInSCF(ramlFile);
        }

    }

    /**
     * Unlike the file overload, this one checks only the PLMN ID, not frozen versions, and
     * evaluates that check twice, once for the log line.
     */
    public static void setSpareInUseForNotCommissionedBTS(List<RAMLManagedObject> moList) {
        if (needToCheckSpareInUseInSCFForNotCommissioned()) {
            logger.debug("Is SCF for Carrier One or Carrier Two customer: " + isATTOrVZCustomer(moList));
            isSpareInUseForNotCommissionedBTS = isATTOrVZCustomer(moList);
        }
    }

    /**
     * Every refusal also clears isSpareInUseForNotCommissionedBTS, so a true from an earlier run
     * cannot survive. Order is commissioning state, then mapping file, then frozen versions.
     */
    private static boolean needToCheckSpareInUseInSCFForNotCommissioned() {
        if (!isBTSNotCommissioned) {
            isSpareInUseForNotCommissionedBTS = false;
            return false;
        }
        if (!hasMappingFile()) {
            logger.debug("There is no valid mapping file. Sets isSpareInUseForNotCommissionedBTS to false");
            isSpareInUseForNotCommissionedBTS = false;
            return false;
        }

        if (!hasFrozenVersionAdaptationList()) {
            logger.debug("There is no valid frozenAdaptationVersionMapping information. "
                    + "Sets isSpareInUseForNotCommissionedBTS to false");
            isSpareInUseForNotCommissionedBTS = false;
            return false;
        }

        return true;

    }

    /**
     * True when either the commissioned or the not-commissioned path has enabled spare mode.
     */
    public static boolean isSpareEnabled() {
        return isSpareInUseInBTSSM() || isSpareInUseForNotCommissionedBTS();
    }

}
