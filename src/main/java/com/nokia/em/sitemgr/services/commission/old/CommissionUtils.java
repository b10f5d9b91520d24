package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CommissionUtils. This class contains generic methods used by several components.
 */
public class CommissionUtils
{
    /** Date format used in SCF filesnames */
    protected static SimpleDateFormat theDateFormat = new SimpleDateFormat("yyyyMMdd");

    /**
     * Get filename used in commissioning. Filename is based on current date and site names. If there is more than one
     * site the file is zipped.
     * 
     * @param list
     *            of the site names which are included in the commissioning file
     * @param defaultName
     *            to be used for commissioning file saving
     * @return name of the file used in commissioning
     */
    public static String getCommissioningFileName(List<CommissionableElement> list, String defaultName)
    {
        String result = "";
        String extension = "";
        // Exactly one element gives an xml name containing that element's name. Zero or several
        // elements give a zip name with no element name, so an empty list also yields a zip.
        if (list.size() == 1)
        {
            String siteName = list.get(0).getName();
            result += siteName + "_";
            extension = "xml";

        }
        else
        // Several sites selected - more to be zipped
        {
            extension = "zip";
        }
        // get default file name
        ResourceBundle resources = I18n.getI18n().getBundle(CommissionUtils.class);
        // Null and empty defaultName are treated alike and leave that part out.
        if (defaultName != null && !defaultName.equals(""))
        {
            // E.g. defaultName "A" and one site "S" give <Commissioning>_A_S_yyyyMMdd.xml, where
            // <Commissioning> is the localized bundle text.
            return resources.getString("CommissionUtils.Commissioning") + "_" + defaultName + "_" + result
                    + theDateFormat.format(new Date()) + "." + extension;
        }
        return resources.getString("CommissionUtils.Commissioning") + "_" + result
                + theDateFormat.format(new Date()) + "." + extension;
    }

    /**
     * Get filename used in backup. Filename is based on current date and site names. If there is more than one site the
     * file is zipped.
     * 
     * @param list
     *            of the site names which are included in the backup file
     * @param defaultName
     *            to be used for backup file saving
     * @return name of the file used in backup
     */
    public static String getBackupFileName(List<CommissionableElement> list, String defaultName)
    {
        ResourceBundle resources = I18n.getI18n().getBundle(CommissionUtils.class);
        // The backup text is prepended with no separator, e.g.
        // <Backup><Commissioning>_S_yyyyMMdd.xml for one site "S".
        return resources.getString("CommissionUtils.Backup")
                + CommissionUtils.getCommissioningFileName(list, defaultName);
    }

    /**
     * Get filename used in commissioning for SCF file. Filename is based on the default name or site name and does not
     * contain a date. If there is more than one site the file is zipped.
     * Filename used in SCF is also used for every element that is included to the SCF.
     *            
     * @param list
     *            of the site names which are included in the commissioning file
     * @param defaultName
     *            to be used for commissioning file saving
     * @return name of the file used in commissioning
     */
    public static String getCommissioningFileNameforSCF(List<CommissionableElement> list, String defaultName)
    {
        String result = "";
        String extension = "";
        if (list.size() == 1)
        {
            String siteName = list.get(0).getName();
            // The underscore comes before the site name here because no date follows, e.g. "A" and
            // "S" give A_S.xml, and several sites give A.zip.
            result += "_" + siteName;
            extension = "xml";

        }
        else
        // Several sites selected - more to be zipped
        {
            extension = "zip";
        }
        // get default file name
        ResourceBundle resources = I18n.getI18n().getBundle(CommissionUtils.class);
        if (defaultName != null && !defaultName.equals(""))
        {  
            // No date is added, so the same selection and default name always give the same SCF
            // name.
            return defaultName + result + "." + extension;
        }
        return resources.getString("CommissionUtils.CommissioningFile") + result + "." + extension;
    }

    /**
     * Creates default commission report file name. Filename is based on current date and given site name.
     * 
     * @param siteName
     *            to be included in the report name
     * @return commissioning report filename
     */
    public static String createCommissionReportFileName(String siteName)
    {
        ResourceBundle resources = I18n.getI18n().getBundle(CommissionUtils.class);
        // A null or empty site name is left out, e.g. <CommissioningReport>_yyyyMMdd.txt; the
        // extension is always txt.
        if (siteName != null && !siteName.equals(""))
        {
            return resources.getString("CommissionUtils.CommissioningReport") + "_" + siteName + "_"
                    + theDateFormat.format(new Date()) + ".txt";
        }
        else
        {
            return resources.getString("CommissionUtils.CommissioningReport") + "_"
                    + theDateFormat.format(new Date()) + ".txt";
        }
    }

    /**
     * Create a PFileFilter for given file extension string.
     * 
     * @param fileExtension
     *            - File extension pattern used in filtering
     * @return PFileFilter with prewritten description
     */
    public static PFileFilter createFileFilter(String fileExtension)
    {
        Object relisedExtension;
        // "xml" in any case becomes "XML". Other extensions are capitalized, e.g. "ZIP" becomes
        // "Zip". An empty extension makes substring throw StringIndexOutOfBoundsException, so the
        // extension must not be empty.
        if (fileExtension.equalsIgnoreCase("xml"))
        {
            relisedExtension = fileExtension.toUpperCase();
        }
        else
        {
            String lowCaseExtension = fileExtension.toLowerCase();
            relisedExtension = lowCaseExtension.substring(0, 1).toUpperCase() + lowCaseExtension.substring(1);
        }
        // Create a list of arguments to the formating string
        Object args[] = { relisedExtension, fileExtension.toLowerCase() };

        String description = MessageFormat.format(I18n.getI18n().getBundle(CommissionUtils.class).getString(
                "CommissionUtils.File_Description"), args);
        // The filter receives the extension exactly as given, not lower-cased.
        return new PFileFilter(fileExtension, description);
    }

    /**
     * This method creates a String by using a list of String elements and "and" & "or" labels. It also adds comma where
     * needed. For example in: <br>
     * 
     * { "Element 1", "Element 2", "Element 3"} using "and" boolean value, the output will be: Element 1, Element 2
     * and Element 3. <br>
     * { "Element 1", "Element 2", "Element 3"} using "or" boolean value, the output will be: Element 1, Element 2
     * or Element 3.
     * 
     * @param elements
     *            to be used for the String creation.
     * @param and
     *            - If you want to use "and" labels "and" has to be "true" and in case you would like to use "or", "and"
     *            has to be "false".
     * @return example: Item1, Item2 and Item3 OR Item1, Item2 or Item3.
     */
    public static String formatListToText(List<String> elements, boolean and)
    {
        StringBuilder result = new StringBuilder();
        int length = elements.size();
        String comma = I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.comma")
                + " ";
        String replacement;
        if (and)
        {
            replacement = " " + I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.and") + " ";
        }
        else
        {
            replacement = " " + I18n.getI18n().getBundle(CommissionUtils.class).getString("CommissionUtils.or") + " ";
        }
        for (int i = 0; i < length; i++)
        {
            // With one element nothing is added before it. Two give "A and B" without a comma, and
            // three give "A, B and C". An empty list returns an empty string.
            if (length > 1)
            {
                if (i == length - 1)
                {
                    result.append(replacement);
                }
                else if (i != 0)
                {
                    result.append(comma);
                }
            }
            result.append(elements.get(i));
        }
        return result.toString();
    }

    /**
     * Get subset of elements which have the status status of one of the given elements.
     * 
     * @param pElements
     *            that are filtered
     * @param status
     *            which elements in the subset contain
     * @return subset of given list
     */
    public static List<CommissionableElement> getElementsByStatus(List<CommissionableElement> pElements, Object status)
    {
        return getElementsByStatus(pElements, status, null);
    }

    /**
     * Get subset of elements which have the status of one of the given elements and inside the status there is one of
     * the given additional properties.
     * 
     * @param pElements
     *            that are filtered
     * @param status
     *            which elements in the subset contain
     * @param prop
     *            which elements in the subset contain
     * @return subset of given list
     */
    public static List<CommissionableElement> getElementsByStatus(List<CommissionableElement> pElements,
                                                                  Object status,
                                                                  CommissionableElementStatus.AdditionalInfo prop)
    {
        List<CommissionableElement> result = new ArrayList<CommissionableElement>();
        // A null list yields an empty result instead of throwing.
        for (int i = 0; pElements != null && i < pElements.size(); i++)
        {
            CommissionableElement element = (pElements.get(i));
            CommissionableElementStatus elementStatus = element.getStatus();
            if (hasStatus(elementStatus, status))
            {
                // With a prop, the element also needs that additional data stored under the same
                // status id that matched.
                if (prop != null)
                {
                    if (hasAdditionalData(elementStatus, status, prop))
                    {
                        result.add(element);
                    }
                }
                else
                {
                    result.add(element);
                }
            }
        }
        return result;
    }

    /**
     * Check whether descriptivor owns status.
     * 
     * @param desc
     *            which is checked
     * @param status
     *            existence of which is checked
     * @return if descriptor owns status
     */
    public static boolean hasStatus(Object desc, Object status)
    {
        return hasStatus(desc, status, null);
    }

    /**
     * Check whether descriptivor owns status with given properties.
     * 
     * @param desc
     *            which is checked
     * @param status
     *            existence of which is checked
     * @param prop
     *            existence of which is checked
     * @return if descriptor owns status and the properties
     */
    public static boolean hasStatus(Object desc, Object status, CommissionableElementStatus.AdditionalInfo prop)
    {
        // Any other type, including null, never has a status and returns false.
        if (desc instanceof CommissionableElementStatus)
        {
            CommissionableElementStatus statusDesc = (CommissionableElementStatus) desc;
            // A match on the whole status object or on its general, param or init part counts.
            // Each of these getters must return non-null, or equals throws NullPointerException.
            if (statusDesc.equals(status)
                    || statusDesc.getGeneralStatus().equals(status)
                    || statusDesc.getParamStatus().equals(status)
                    || statusDesc.getInitStatus().equals(status))
            {
                if (prop != null)
                {
                    if (hasAdditionalData(statusDesc, status, prop))
                    {
                        return true;
                    }
                }
                else
                {

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check the validity of descriptor and additional property pair.
     * 
     * @param desc
     * @param id
     * @param prop
     * @return true if descriptor has the additional property with given id
     */
    public static boolean hasAdditionalData(CommissionableElementStatus desc, Object id,
                                            CommissionableElementStatus.AdditionalInfo prop)
    {
        // getAdditionalDatas must not return null, since the loop would throw
        // NullPointerException.
        List<CommissionableElementStatus.AdditionalInfo> desprops = desc.getAdditionalDatas(id);
        for (CommissionableElementStatus.AdditionalInfo data : desprops)
        {
            if (data.equals(prop))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the ScfEntry can still be used
     * 
     * @param pEntry
     *            to be checked
     * @return true, if entry is ok
     */
    public static boolean canEntryBeUsed(ScfEntry pEntry)
    {
        // Besides valid entries, VERSION_INCORRECT and CONTENT_INCORRECT still count as usable;
        // every other validity does not.
        if (pEntry.isValid()
                || pEntry.getValidity().equals(ScfValidity.VERSION_INCORRECT)
                || pEntry.getValidity().equals(ScfValidity.CONTENT_INCORRECT))
        {
            return true;
        }
        return false;
    }

    /**
     * Check if any entry in candidates is able to use for commissioning
     * 
     * @param pInfo
     *            to check
     * @return true if one of given entries can be used otherwise false
     */
    public static boolean canAtLeastOneBeUsed(ScfInformation pInfo)
    {
        // A null info or one with no entries returns false.
        if (pInfo != null)
        {
            for (ScfEntry entry : pInfo.getEntries())
            {
                if (canEntryBeUsed(entry))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check if all entries are enabled
     * 
     * @param pElements
     *            to check
     * @return true if all of given entries are enables otherwise false
     */
    public static boolean areAllEnabled(List<CommissionableElement> pElements)
    {
        // The check covers descriptions, not elements. An empty list, or elements without
        // descriptions, returns true.
        List<StatusDescription> descriptions = CommissionUtils.getAllDescriptions(pElements);
        for (StatusDescription item : descriptions)
        {
            if (!item.shouldElementBeEnabled())
            {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Collect the status descriptions of all given elements.
     * 
     * @param pElements
     *            whose status descriptions are collected
     * @return list of all status descriptions
     */
    public static List<StatusDescription> getAllDescriptions(List<CommissionableElement> pElements)
    {
        List<StatusDescription> result = new ArrayList<StatusDescription>();
        for (CommissionableElement element : pElements)
        {
            Object desc = element.getStatus();
            // Elements whose status is another type, or whose description list is null, add
            // nothing. pElements itself must not be null.
            if (desc instanceof CommissionableElementStatus)
            {
                List<StatusDescription> list = ((CommissionableElementStatus) desc).getStatusDescriptions();
                if (list != null)
                {
                    result.addAll(list);
                }
            }
        }
        return result;
    }
    
    
}
