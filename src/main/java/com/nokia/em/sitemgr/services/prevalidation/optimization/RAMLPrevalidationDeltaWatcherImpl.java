package com.nokia.em.sitemgr.services.prevalidation.optimization;

import com.nokia.em.poseidon.frameworks.raml.RAMLPrevalidationDeltaWatcher;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Decides per site which MO classes may be skipped. Every site starts with the union of all rules'
 * skip classes. Each watched MO, watched parameter or watched deleted parameter found in that
 * site's plan removes the matching rule's classes. Results accumulate across parse() calls,
 * because nothing here clears the maps.
 */
public class RAMLPrevalidationDeltaWatcherImpl implements RAMLPrevalidationDeltaWatcher{

    private static final String RAML_21_DTD = "raml21.dtd";
    /**
     * The DTD resolves to just an XML declaration, so the parser gets an empty external subset
     * instead of reading the DTD file.
     */
    private static final String XML_START_ELEMENT = "<?xml version='1.0' encoding='UTF-8'?>";

    private List<MoSkipRuleInfo> moSkipInfo = new ArrayList<MoSkipRuleInfo>();

    /*
     *  map to store info whether there's watchList item (LNADJ, LNREL, ...) 
     * found in DeltaPlan per specific site
     */
    private Map<String, Boolean> myIsWatchListItemsFoundMap = new HashMap<String, Boolean>();
    private Logger myLogger = Logger.getLogger(RAMLPrevalidationDeltaWatcherImpl.class);
    private String[] mySiteClasses;
    
    /**
     * map of skip info per specific site
     */
    private Map<String, Set<String>> skipInfo = new HashMap<String, Set<String>>();
    
    /**
     * Only a null array is rejected. The array is stored as given, and getSiteClasses hands out
     * copies.
     */
    public RAMLPrevalidationDeltaWatcherImpl(String[] siteClasses) {
        if (siteClasses == null) {
            throw new IllegalArgumentException("Site classes cannot be null.");
        }
        mySiteClasses = siteClasses;
        addSkipMOInfo();
    }

    /**
     * Site specific skip information initialization
     * @param siteId
     */
    void addSiteSkipInfo(String siteId) {
        // Only the first managedObject of a site creates its set. Recreating it later would
        // restore classes already removed by earlier matches.
        if (!skipInfo.containsKey(siteId)) {
            Set<String> mosToSkip = new HashSet<String>();
            for (MoSkipRuleInfo info : moSkipInfo) {
                mosToSkip.addAll(info.getMosToSkip());
            }
            skipInfo.put(siteId, mosToSkip);
        }
    }
    
    /**
     * Skip Rules for specific technologies
     */
    private void addSkipMOInfo() {
        // Skip Rules for LTE technology
        MoSkipRuleInfo lteMOs = new MoSkipRuleInfo(
                "LNADJ", 
                "LNADJL",
                "LNREL");
        
        // A rule's watch list may include other rules' classes. For example, finding LNREL in a
        // site also clears this, WCDMA, GERAN and both CDMA rules' skip classes there.
        lteMOs.setMOsToWatch(
                // LTE -> LTE
                "LNADJ", // LTE -> LTE external site
                "LNADJL", // LTE -> LTE local site
                "LNREL", // LTE -> LTE internal
                // LTE -> WCDMA
                "LNADJW", // LTE -> WCDMA external RNC
                "LNRELW", // LTE -> WCDMA internal
                // LTE -> GERAN
                "LNADJG", // LTE -> GERAN external BSC
                "LNRELG", // LTE -> GERAN internal
                // LTE -> CDMA 2000 1xRTT
                "LNADJX",
                "LNRELX",
                // LTE -> CDMA 2000 eHRPD internal
                "LNNEIH" 
        );
        
        // Parameter entries have the form class.parameter, so they match only a p directly under
        // the MO, not inside a list.
        lteMOs.setParametersToWatch(
                // LTE -> LTE
                "LNBTS.maxNumOfLnadjLimit",
                "LNBTS.maxNumAnrMoiAllowed"
        );

        moSkipInfo.add(lteMOs);

        // Skip Rules for WCDMA technology
        MoSkipRuleInfo wcdmaMOs = new MoSkipRuleInfo(
                "LNRELW", // LTE -> WCDMA internal
                "LNADJW" // LTE -> WCDMA external RNC
        );

        wcdmaMOs.setMOsToWatch(
                // LTE -> LTE
                "LNADJ", // LTE -> LTE external site
                "LNADJL", // LTE -> LTE local site
                "LNREL", // LTE -> LTE internal
                // LTE -> WCDMA
                "LNADJW", // LTE -> WCDMA external RNC
                "LNRELW", // LTE -> WCDMA internal
                // LTE -> GERAN
                "LNADJG", // LTE -> GERAN external BSC
                "LNRELG", // LTE -> GERAN internal
                // LTE -> CDMA 2000 1xRTT
                "LNADJX",
                "LNRELX",
                // LTE -> CDMA 2000 eHRPD internal
                "LNNEIH" 
        );

        wcdmaMOs.setParametersToWatch(
                //LTE -> WCDMA
                "LNBTS.actSrvccToWcdma",
                "LNHOW.maxNumCsfbTargets",
                // LTE -> LTE
                "LNBTS.maxNumAnrMoiAllowed"
        );
        
        // A deleted-parameter entry matches a p element with no text under an LNCEL. Several rules
        // list the same LNCEL parameters, so one deletion can clear several rules at once.
        wcdmaMOs.setParametersDeletedToWatch(
                // LTE -> WCDMA
                "LNCEL.a1TimeToTriggerDeactInterMeas",
                "LNCEL.a2TimeToTriggerActWcdmaMeas",
                "LNCEL.filterCoefficientCpichEcn0",
                "LNCEL.filterCoefficientCpichRscp",
                "LNCEL.hysThreshold2Wcdma",
                "LNCEL.hysThreshold2a",
                "LNCEL.measQuantityUtra",
                "LNCEL.t304InterRAT",
                "LNCEL.threshold2Wcdma",
                "LNCEL.threshold2a"
        );

        moSkipInfo.add(wcdmaMOs);

        // Skip Rules for TD-SCDMA technology
        MoSkipRuleInfo tdScdmaMOs = new MoSkipRuleInfo(
                "LNRELT",
                "LNADJT"
        );

        // This rule watches only its own two classes, so its skips are cleared only by LNRELT, LNADJT,
        // LNHOT.maxNumCsfbTargets or one of the deleted LNCEL parameters below.
        tdScdmaMOs.setMOsToWatch(
                "LNRELT",
                "LNADJT"
        );

        tdScdmaMOs.setParametersToWatch(
                "LNHOT.maxNumCsfbTargets"
        );
        
        tdScdmaMOs.setParametersDeletedToWatch(
                // LTE -> TD-SCDMA
                "LNCEL.a1TimeToTriggerDeactInterMeas",
                "LNCEL.a2TimeToTriggerActTdscdmaMeas",
                "LNCEL.filterCoefficientPccpchRscp",
                "LNCEL.hysThreshold2Tdscdma",
                "LNCEL.hysThreshold2a",
                "LNCEL.t304InterRatTd",
                "LNCEL.threshold2Tdscdma",
                "LNCEL.threshold2a"
        );

        moSkipInfo.add(tdScdmaMOs);

        // Skip Rules for GERAN technology
        MoSkipRuleInfo geranMOs = new MoSkipRuleInfo("LNRELG", "LNADJG");

        geranMOs.setMOsToWatch(
                // LTE -> LTE
                "LNADJ", // LTE -> LTE external site
                "LNADJL", // LTE -> LTE local site
                "LNREL", // LTE -> LTE internal
                // LTE -> WCDMA
                "LNADJW", // LTE -> WCDMA external RNC
                "LNRELW", // LTE -> WCDMA internal
                // LTE -> GERAN
                "LNADJG", // LTE -> GERAN external BSC
                "LNRELG", // LTE -> GERAN internal
                // LTE -> CDMA 2000 1xRTT
                "LNADJX",
                "LNRELX",
                // LTE -> CDMA 2000 eHRPD internal
                "LNNEIH" 
        );

        geranMOs.setParametersDeletedToWatch(
                // LTE -> GERAN
                "LNCEL.a1TimeToTriggerDeactInterMeas",
                "LNCEL.a2TimeToTriggerActGERANMeas",
                "LNCEL.filterCoefficientRSSI",
                "LNCEL.hysThreshold2a",
                "LNCEL.threshold2GERAN",
                "LNCEL.threshold2a"            
        );

        geranMOs.setParametersToWatch(
                // LTE -> GERAN
                "LNBTS.maxNumAnrMoiAllowed"
        );

        moSkipInfo.add(geranMOs);

        // Skip Rules for CDMA200-1xRTT technology
        MoSkipRuleInfo cdma200_1xRttMOs = new MoSkipRuleInfo(
                "LNRELX",
                "LNADJX"
        );

        cdma200_1xRttMOs.setMOsToWatch(
                // LTE -> LTE
                "LNADJ", // LTE -> LTE external site
                "LNADJL", // LTE -> LTE local site
                "LNREL", // LTE -> LTE internal
                // LTE -> WCDMA
                "LNADJW", // LTE -> WCDMA external RNC
                "LNRELW", // LTE -> WCDMA internal
                // LTE -> GERAN
                "LNADJG", // LTE -> GERAN external BSC
                "LNRELG", // LTE -> GERAN internal
                // LTE -> CDMA 2000 1xRTT
                "LNADJX",
                "LNRELX",
                // LTE -> CDMA 2000 eHRPD internal
                "LNNEIH" 
        );

        cdma200_1xRttMOs.setParametersToWatch(
                "LNHOX.rttMaxNumCsfbTarget",
                "LNBTS.maxNumAnrMoiAllowed"
        );

        moSkipInfo.add(cdma200_1xRttMOs);

        // Skip Rules for eHRPD technology
        MoSkipRuleInfo cdma200_eHrpdMOs = new MoSkipRuleInfo(
                "LNNEIH"
        );
        
        cdma200_eHrpdMOs.setMOsToWatch(
                // LTE -> LTE
                "LNADJ", // LTE -> LTE external site
                "LNADJL", // LTE -> LTE local site
                "LNREL", // LTE -> LTE internal
                // LTE -> WCDMA
                "LNADJW", // LTE -> WCDMA external RNC
                "LNRELW", // LTE -> WCDMA internal
                // LTE -> GERAN
                "LNADJG", // LTE -> GERAN external BSC
                "LNRELG", // LTE -> GERAN internal
                // LTE -> CDMA 2000 1xRTT
                "LNADJX",
                "LNRELX",
                // LTE -> CDMA 2000 eHRPD internal
                "LNNEIH" 
        );
        
        cdma200_eHrpdMOs.setParametersDeletedToWatch(
                "LNCEL.threshold2a"
        );

        moSkipInfo.add(cdma200_eHrpdMOs);
    }

    /**
     * Search whether the MO is in the watch list
     * @param moToSearch
     */
    void checkMO(String siteId, String moToSearch) {
        // search all defined Skip lists whether they are interested in the MO
        for (MoSkipRuleInfo info : moSkipInfo) {
            // Every matching rule is applied, not just the first. Removal only shrinks the site's
            // set; nothing puts classes back.
            if (info.isMoInWatchList(moToSearch)) {
                // if yes, set the flag, to allow remove SkipInfo list from skip plan
                myIsWatchListItemsFoundMap.put(siteId, true);
                // Requires an existing entry for siteId. The content handler calls addSiteSkipInfo
                // at each managedObject before any check.
                skipInfo.get(siteId).removeAll(info.getMosToSkip());
                myLogger.debug("Found " + moToSearch + " in site " + siteId);
            }
        }
    }

    /**
     * Search whether the parameter is in the watch list
     * @param paramToSearch
     */
    void checkParam(String siteId, String paramToSearch) {
        // search all defined Skip lists whether they are interested in the parameter
        for (MoSkipRuleInfo info : moSkipInfo) {
            if (info.isParamInWatchList(paramToSearch)) {
                // if yes, set the flag, to allow remove SkipInfo list from skip plan
                myIsWatchListItemsFoundMap.put(siteId, true);
                // Same precondition as checkMO: the site's set must already exist.
                skipInfo.get(siteId).removeAll(info.getMosToSkip());
                myLogger.debug("Found " + paramToSearch + " in site " + siteId);
            }
        }
    }

    /**
     * Search whether a deleted parameter is in the watch list
     * @param paramDeleted
     */
    void checkParamDeleted(String siteId, String paramDeleted) {
        // search all defined Skip lists whether they are interested in the deleted parameter
        for (MoSkipRuleInfo info : moSkipInfo) {
            // if yes, set the flag, to allow remove SkipInfo list from skip plan
            if (info.isParamDeletedInWatchList(paramDeleted)) {
                myIsWatchListItemsFoundMap.put(siteId, true);
                // Same precondition as checkMO: the site's set must already exist.
                skipInfo.get(siteId).removeAll(info.getMosToSkip());
                myLogger.debug("Found deleted parameter " + paramDeleted + " in site " + siteId);
            }
        }
    }

    private EntityResolver getEntityResolver() {
        return new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                // The system id is matched by substring, so any path containing "raml21.dtd"
                // resolves to the declaration. Every other external entity resolves to empty
                // input.
                if (systemId.indexOf(RAML_21_DTD) > -1) {
                    return new InputSource(new ByteArrayInputStream(
                            XML_START_ELEMENT.getBytes()));
                }
                // other external entities are not loaded
                return new InputSource(new ByteArrayInputStream(new byte[0]));
            }
        };
    }

    /**
     * Returns a copy of the site classes used to extract the site from a distName.
     */
    String[] getSiteClasses() {
        return Arrays.copyOf(mySiteClasses, mySiteClasses.length);
    }

    /**
     * A site never seen in a parsed plan falls back to the full skip lists of all rules. A seen
     * site uses its reduced set.
     */
    public boolean isSkipManagedObject(String siteId, String moClass) {
        Set<String> mosToSkip = skipInfo.get(siteId);
        if (mosToSkip == null) {
            for (MoSkipRuleInfo info : moSkipInfo) {
                if (info.isSkipManagedObject(moClass)) {
                    return true;
                }
            }
        } else {
            if (mosToSkip.contains(moClass)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Did we find items from specific skip list in site.
     */
    boolean isWatchListItemsFoundInSite(String siteId) {
        Boolean found = myIsWatchListItemsFoundMap.get(siteId);
        // Sites without any match report false.
        return found == null ? false : found.booleanValue();
    }
    
    @Override
    public void parse(InputStream is) {
        XMLReader parser = null;

        try {
            parser = XMLReaderFactory.createXMLReader();
            parser.setEntityResolver(getEntityResolver());
        } catch (SAXException e) {
            myLogger.error("An error occurred", e);
            return;
        }

        // A new handler per parse keeps element state from spanning files, while the per-site maps
        // on this object persist.
        parser.setContentHandler(new DeltaPlanFileContentHandler(this));

        try {
            parser.parse(new InputSource(is));
            myLogger.debug("Parsing finished.");
        } catch (Exception e) {
            myLogger.error("An error occurred", e);
        } finally {
            // Once parsing has started, the stream is closed whether or not parsing succeeded.
            IOUtils.closeQuietly(is);
        }
    }
}
