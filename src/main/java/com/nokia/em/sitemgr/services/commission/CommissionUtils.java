package com.nokia.em.sitemgr.services.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.frameworks.raml.RAMLSpareUtils;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

/** Static helper methods for commissioning. */
public final class CommissionUtils {

    /** Utility class with private constructor */
    private CommissionUtils() {
    }

    /** Date format to be used on the wizard. */
    protected static SimpleDateFormat theDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Figure out the file type depending from the number and type of commissionable targets
     * 
     * File type can be xml in case has only one element xml file, or zip in case contains Radio network wide parameters (file inside zip is xml)
     * 
     * @param targets commissionable targets which are to be commissioned
     * @return file type
     */
    private static String getFileType(List<CommissionableElement> targets) {
        // The result is "zip" only when there is more than one target and at least one target is
        // named ELEMENT_NAME_RNW. Otherwise it is "xml", including for an empty list. Example:
        // [RNW] gives xml, [RNW, X] gives zip, [X, Y] gives xml.
        String fileType = "";
        boolean containsRNW = false;
        for (CommissionableElement commissionableElement : targets) {
            if (CommissionableElement.ELEMENT_NAME_RNW.equals(commissionableElement.getName())) {
                containsRNW = true;
            }
        }
        if (targets.size() > 1 && containsRNW) {
            fileType = "zip";
        } else {
            fileType = "xml";
        }
        return fileType;
    }

    /**
     * Creates filename to be used on commission with name of element(s) selected and current date
     * 
     * @param theTargets commissionable which are to be commissioned
     * @param theFlexSiteName flex site name to be included in scf name
     * @return filename containing element name and current date
     */
    public static String getCommissioningFileName(List<CommissionableElement> theTargets, String theFlexSiteName) {
        String element = "";
        String fileType = getFileType(theTargets);
        // The element name is included only when there is exactly one target.
        if (theTargets.size() == 1) {
            element = theTargets.get(0).getName() + "_";
        }
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionUtils.class);
        // Format: prefix_site_element_yyyyMMdd.type, with all whitespace removed from the site.
        // Example: site "North 1" and a single target "X" give prefix_North1_X_yyyyMMdd.xml. A
        // null or empty site drops the site part; a whitespace-only site leaves an empty segment.
        if (theFlexSiteName != null && !"".equals(theFlexSiteName)) {
            return bundle.getString("CommissionUtils.Commissioning") + "_" + removeSpaces(theFlexSiteName) + "_" + element + theDateFormat.format(new Date()) + "."
                    + fileType;
        } else {
            return bundle.getString("CommissionUtils.Commissioning") + "_" + element + theDateFormat.format(new Date()) + "." + fileType;
        }
    }

    /**
     * Creates filename to be used on commission with name of element(s) selected and current date
     * 
     * @param theTargets commissionable which are to be commissioned
     * @param theFlexSiteName flex site name to be included in scf name
     * @return filename containing element name and current date
     */
    public static String getChangesCommissioningFileName(List<CommissionableElement> theTargets, String theFlexSiteName) {
        // Same layout as getCommissioningFileName but with the ChangesCommissioning prefix.
        String element = "";
        String fileType = getFileType(theTargets);
        if (theTargets.size() == 1) {
            element = theTargets.get(0).getName() + "_";
        }
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionUtils.class);
        if (theFlexSiteName != null && !"".equals(theFlexSiteName)) {
            return bundle.getString("CommissionUtils.ChangesCommissioning") + "_" + removeSpaces(theFlexSiteName) + "_" + element + theDateFormat.format(new Date()) + "." + fileType;
        } else {
            return bundle.getString("CommissionUtils.ChangesCommissioning") + "_" + element + theDateFormat.format(new Date()) + "." + fileType;
        }
    }

    /**
     * Creates filename to be used on backup with name of element(s) selected and current date
     * 
     * @param theTargets commissionable which are to be commissioned
     * @param theFlexSiteName flex site name to be included in scf name
     * @return filename containing element name and current date
     */
    public static String getBackupFileName(List<CommissionableElement> theTargets, String theFlexSiteName) {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionUtils.class);
        // The backup prefix is joined to the commissioning file name with no separator.
        return bundle.getString("CommissionUtils.Backup") + getCommissioningFileName(theTargets, theFlexSiteName);
    }

    /**
     * Creates filename to be used on commission with name of element(s) selected and current date
     * 
     * @param theTargets commissionable which are to be commissioned
     * @param theFlexSiteName flex site name to be included in scf name
     * @return filename containing element name and current date
     */
    public static String getCommissioningFileNameforSCF(List<CommissionableElement> theTargets, String theFlexSiteName) {
        String element = "";
        String fileType = getFileType(theTargets);
        if (theTargets.size() == 1) {
            // Here the element takes a leading underscore and the name carries no date. The site
            // name is used as given, with its spaces kept. Example: site "S" and target "X" give
            // S_X.xml.
            element = "_" + theTargets.get(0).getName();
        }
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionUtils.class);
        if (theFlexSiteName != null && !"".equals(theFlexSiteName)) {
            return theFlexSiteName + element + "." + fileType;
        } else {
            return bundle.getString("CommissionUtils.CommissioningFile") + element + "." + fileType;
        }
    }

    /**
     * Creates filename for commissioning report based on flex site name and date
     * 
     * @param theFlexSiteName flex site name, which will be part of filename
     * @return name
     */
    public static String createCommissionReportFileName(String theFlexSiteName) {
        ResourceBundle bundle = I18n.getI18n().getBundle(CommissionUtils.class);
        // A report name never includes an element and always ends in .txt.
        if (theFlexSiteName != null && !"".equals(theFlexSiteName)) {
            return bundle.getString("CommissionUtils.CommissioningReport") + "_" + removeSpaces(theFlexSiteName) + "_" + theDateFormat.format(new Date()) + ".txt";
        } else {
            return bundle.getString("CommissionUtils.CommissioningReport") + "_" + theDateFormat.format(new Date()) + ".txt";
        }
    }

    /**
     * Creates file filter with uppercase text i.e. XML
     * 
     * @param theFileType type for the file which filter is wanted to create
     * @return Filefilter
     */
    public static PFileFilter createFileFilter(String theFileType) {
        String finalFileType;
        // "xml" in any case becomes "XML". Other types are capitalised, so "ZIP" becomes "Zip".
        // The type must be non-empty and non-null, because substring(0, 1) and toLowerCase need at
        // least one character.
        if ("xml".equalsIgnoreCase(theFileType)) {
            finalFileType = theFileType.toUpperCase();
        } else {
            String lovercase = theFileType.toLowerCase();
            finalFileType = lovercase.substring(0, 1).toUpperCase() + lovercase.substring(1);
        }
        // The message gets the display name as {0} and the lowercase type as {1}. The filter
        // itself receives theFileType unchanged.
        Object[] param = new Object[] { finalFileType, theFileType.toLowerCase() };
        String description = MessageFormat.format(I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.File_Description"), param);
        return new PFileFilter(theFileType, description);
    }

    /**
     * Creates from list nicely formatted list in string. Elements in the list are separated by comma and last element is separated by 'and' or 'or' (depending on useAnd flag).
     * 
     * @param theStrings list which will be used to construct formatted list of elements
     * @param useAND boolean flag to determine which word is used to separate last element
     * @return formatted list in string
     */
    public static String formatListToText(List<String> theStrings, boolean useAND) {
        StringBuilder strElements = new StringBuilder();
        int size = theStrings.size();
        String comma = I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.comma") + " ";
        String last = " ";
        if (useAND) {
            last += I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.and") + " ";
        } else {
            last += I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.or") + " ";
        }
        // The first element never gets a separator, middle elements get the comma text, and the
        // last gets the and/or word. With "," and "and": [a, b, c] gives "a, b and c", [a, b]
        // gives "a and b", [a] gives "a", and an empty list gives "".
        for (int i = 0; i < size; i++) {
            if (size > 1) {
                if (i == size - 1) {
                    strElements.append(last);
                } else if (i != 0) {
                    strElements.append(comma);
                }
            }
            strElements.append(theStrings.get(i));
        }
        return strElements.toString();
    }

    /**
     * Get all those commissionables that have requested status overall
     * 
     * @param fromElements
     *            all elements examined
     * @param requestedStatus
     *            requested status at general level
     * @return all elements having requested status, empty list in case no such
     *         elements
     */
    public static List<CommissionableElement> getElementsByStatus(List<CommissionableElement> fromElements, Object requestedStatus) {
        // A null requestedData means the extra additional-data filter is skipped.
        return getElementsByStatus(fromElements, requestedStatus, null);
    }

    /**
     * Get all those commissionables that have requested status overall and
     * additional data tied to requested status of some status level
     * 
     * @param fromElements
     *            all elements examined
     * @param requestedStatus
     *            requested status at general level
     * @param requestedData
     *            additional information requested from statuslevel method from
     *            the status in question (statuslevel method is get from
     *            requesteddata)
     * @return all elements having requested status, empty list in case no such
     *         elements
     */
    public static List<CommissionableElement> getElementsByStatus(List<CommissionableElement> fromElements, Object requestedStatus,
            CommissionableElementStatus.AdditionalInfo requestedData) {
        List<CommissionableElement> result = new ArrayList<CommissionableElement>();
        // A null fromElements yields an empty list. The input order is kept in the result.
        for (int i = 0; (fromElements != null) && i < fromElements.size(); i++) {
            CommissionableElement element = fromElements.get(i);
            CommissionableElementStatus statusTobeChecked = element.getStatus();
            if (hasStatus(statusTobeChecked, requestedStatus)) {
                if (requestedData != null) {
                    if (hasAdditionalData(statusTobeChecked, requestedStatus, requestedData)) {
                        result.add(element);
                    }
                } else {
                    result.add(element);
                }

            }
        }
        return result;
    }

    /**
     * Check if toBeChecked is a CommissionableElementStatus that equals the requested status
     * or has it as its general, parameter, init or object model status.
     * 
     * @param toBeChecked
     *            object which is checked if it represent desired status.
     *            Note that comparisons are done using equal!
     * @param requestedStatus
     *            status that toBeCaheked must met
     * @return true if toBeChecked has the requested status
     */
    public static boolean hasStatus(Object toBeChecked, Object requestedStatus) {
        return hasStatus(toBeChecked, requestedStatus, null);
    }

    /**
     * Check if toBeChecked is a CommissionableElementStatus that equals the requested status
     * or has it as its general, parameter, init or object model status.
     * Tests also if given requestedInfo is added to same status as requested.
     * 
     * @param toBeChecked
     *            object which is checked if it represent desired status.
     *            Note that comparisons are done using equal!
     * @param requestedStatus
     *            status that toBeCaheked must met
     * @param requestedInfo
     *            additional parameter that need to be true for toBecChecqud
     *            (the requested Status must have status)
     * @return true if toBeChecked has the requested status (and info, if given)
     */
    public static boolean hasStatus(Object toBeChecked, Object requestedStatus, CommissionableElementStatus.AdditionalInfo requestedInfo) {
        // Anything that is not a CommissionableElementStatus, including null, never matches.
        if (!(toBeChecked instanceof CommissionableElementStatus)) {
            return false;
        } else {
            CommissionableElementStatus statusTobeChecked = (CommissionableElementStatus) toBeChecked;
            // Matches when requestedStatus equals the status itself or its general, param, init or
            // object model status. The four sub-statuses must be non-null, since equals is called
            // on them. The checks stop at the first match.
            if (!statusTobeChecked.equals(requestedStatus) && !statusTobeChecked.getGeneralStatus().equals(requestedStatus)
                    && !statusTobeChecked.getParamStatus().equals(requestedStatus) && !statusTobeChecked.getInitStatus().equals(requestedStatus)
                    && !statusTobeChecked.getObjectModelStatus().equals(requestedStatus)) {
                return false;
            }
            // The additional info is checked only when one is given, and only on the list kept for
            // requestedStatus.
            if (requestedInfo != null && !hasAdditionalData(statusTobeChecked, requestedStatus, requestedInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Return info, if theDesiretStatus has additional data of heDesiredInfo.
     * Intruns theStatus to theDesiredStatus and looks if it has info.
     * 
     * @param status
     *            status examined
     * @param desiredStatus
     *            status on thee which info is desired
     * @param desiredInfo
     *            desired infor
     * @return true if info is present as toplevel or of some of statuslevels
     */
    public static boolean hasAdditionalData(CommissionableElementStatus status, Object desiredStatus, CommissionableElementStatus.AdditionalInfo desiredInfo) {
        // Loop those information set to this statuslevel and use them.
        List<CommissionableElementStatus.AdditionalInfo> statusInfo = status.getAdditionalDatas(desiredStatus);
        // Assumes getAdditionalDatas returns a non-null list. Infos are compared with equals.
        for (CommissionableElementStatus.AdditionalInfo info : statusInfo) {
            if (info.equals(desiredInfo)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Check if we can use the scf entry.
     * 
     * @param scf
     *            entry which user is checked to see can it be used
     * @return true if entry is usable Entry can be used if
     *         <ul>
     *         <li>Entry is value
     *         <li>Entry has wrong version
     *         <li>Entry has incorrect content
     *         </ul>
     */
    public static boolean canEntryBeUsed(ScfEntry scf) {
        // Entries that are valid, VERSION_INCORRECT or CONTENT_INCORRECT count as usable. Any
        // other validity, such as SPARE_STATE_INCORRECT, does not.
        if (scf.isValid() || scf.getValidity().equals(ScfValidity.VERSION_INCORRECT) || scf.getValidity().equals(ScfValidity.CONTENT_INCORRECT)) {
            return true;
        }
        return false;
    }
    
    /**
     * Tells if scfInformation is valid and can be used.
     * @param info scf information to check
     * @return true if at least one entry can be used and allowed spare scf state exist.
     */
    public static boolean isScfInformationValid(ScfInformation info) {
        // Only when a spare is in use does a single SPARE_STATE_INCORRECT entry reject the whole
        // information, even if other entries are usable. In that branch info must be non-null.
        if (RAMLSpareUtils.isSpareInUseInBTSSM()) {
            Optional<ScfEntry> opEntry = info.getEntries().stream()
                .filter(entry -> ScfValidity.SPARE_STATE_INCORRECT.equals(entry.getValidity()))
                .findAny();
            if (opEntry.isPresent()) {
                return false;
            }
        }
        return canAtLeastOneBeUsed(info);
    }

    /**
     * Try to find can one of scf entries be id
     * 
     * @param info
     *            info too look for
     * @return true if at least one of scf files can be used
     */
    public static boolean canAtLeastOneBeUsed(ScfInformation info) {
        // Null info or an info with no entries gives false. The loop stops at the first usable
        // entry.
        boolean isValid = false;
        if (info != null) {
            Iterator<ScfEntry> iterator = info.getEntries().iterator();
            while (iterator.hasNext()) {
                ScfEntry entry = iterator.next();
                if (canEntryBeUsed(entry)) {
                    isValid = true;
                    break;
                }
            }
        }
        return isValid;
    }

    /**
     * Return if all descriptions on group allow next page enabling.
     * 
     * @param theEntries
     *            descriptions to be enqured of they have enabling allowed
     * @return true if all elements are allowed
     */
    public static boolean areAllEnabled(List<CommissionableElement> theEntries) {
        // An empty list, or elements without descriptions, yields true.
        for (StatusDescription desc : getAllDescriptions(theEntries)) {
            if (!desc.shouldElementBeEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Get from elements get iterate statuses and get all descriptions from all
     * statuses and instert then allof them to am array in same order as in
     * entries
     * 
     * @param entries
     *            entries from which descriptions are search
     * @return all descriptions from entries, empty list if none found
     */
    public static List<StatusDescription> getAllDescriptions(List<CommissionableElement> entries) {
        List<StatusDescription> alldescs = new ArrayList<StatusDescription>();
        for (CommissionableElement element : entries) {
            Object status = element.getStatus();
            if (status != null) {
                // A non-null status must be a CommissionableElementStatus, or the cast throws
                // ClassCastException. Null statuses and null description lists are skipped.
                List<StatusDescription> descs = ((CommissionableElementStatus) status).getStatusDescriptions();
                if (descs != null) {
                    alldescs.addAll(descs);
                }
            }
        }

        return alldescs;
    }
    
    private static String removeSpaces(String string) {
        // Removes every whitespace character, not only spaces: "a b\tc" becomes "abc".
        return string.replaceAll("\\s","");
    }
}
