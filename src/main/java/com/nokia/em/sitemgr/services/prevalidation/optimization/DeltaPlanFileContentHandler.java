package com.nokia.em.sitemgr.services.prevalidation.optimization;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/*package*/ class DeltaPlanFileContentHandler implements ContentHandler {

    /**
     * The fields track the parser's position. Site and MO class are set at each managedObject
     * start and are not reset at its end, so they carry over until the next managedObject. The
     * list name is set only inside a list, and the parameter name and value only inside a p
     * element.
     */
    private String myCurrentListName = null;
    private String myCurrentMOClass = null;
    private String myCurrentParamName = null;
    private String myCurrentParamValue = null;
    private String myCurrentSiteId = null;
    private String[] mySiteClasses;
    private RAMLPrevalidationDeltaWatcherImpl myWatcher;

    public DeltaPlanFileContentHandler(RAMLPrevalidationDeltaWatcherImpl watcher) {
        myWatcher = watcher;
        mySiteClasses = myWatcher.getSiteClasses();
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text is kept only inside a p element. A p element with no text leaves the value null,
        // and endElement treats that as a deleted parameter.
        if (myCurrentParamName != null) {
            // the current tag is the p tag - parsing the value
            myCurrentParamValue = new String(ch, start, length);
        }
    }

    @Override
    public void endDocument() {}

    @Override
    public void endElement(String uri, String localName, String qName) {
        if ("p".equals(localName)) {
            // parsing of the parameter finished
            if (myCurrentParamValue == null) {
                // The address is built while the parameter name is still set, before the fields
                // below are cleared.
                myWatcher.checkParamDeleted(myCurrentSiteId, getCurrentParamAddress());
            }
            // Clearing both fields makes characters() ignore text outside p elements and resets
            // the deletion test for the next p.
            myCurrentParamName = null;
            myCurrentParamValue = null;
        } else {
            // A list closes only when one was opened inside a managedObject, since startElement
            // ignores lists before the first managedObject.
            if ((myCurrentListName != null) && "list".equals(localName)) {
                // parsing of list finished
                myCurrentListName = null;
            }
        }
    }

    @Override
    public void endPrefixMapping(String prefix) {}

    /**
     * Builds the address looked up in the watch lists. A p directly under an LNBTS gives
     * "LNBTS.maxNumAnrMoiAllowed", and one inside a list named L gives
     * "LNBTS.L.maxNumAnrMoiAllowed".
     */
    private String getCurrentParamAddress() {
        StringBuilder sb = new StringBuilder(myCurrentMOClass);
        sb.append(".");
        if (myCurrentListName != null) {
            sb.append(myCurrentListName).append(".");
        }
        sb.append(myCurrentParamName);

        return sb.toString();
    }

    /**
     * Scenario:
     * "<managedObject class="com.nokia.wran:ROOT" operation="create" id="1638-77702043"
     * distName="PLMN-PLMN/RNC-1638/ROOT-ROOT/NodeB-77702043/ROOT-ROOT" version="RN10_7.0">"
     * or 
     * Scenario:
     * "<managedObject class="com.nokia.wran:ROOT" operation="delete" id="1638-77889151"
     * distName="PLMN-PLMN/RNC-1638/ROOT-ROOT/NodeB-77889151/ROOT-ROOT"/>"
     */
    private String getSiteId(String distName) {
        // find the end of the site element within the distName
        int indexForSiteEndDistName = -1;
        // The first site class that occurs in the DN and is followed by a '/' decides the cut, so
        // the order of the site classes matters when several occur. indexOf matches substrings, so
        // a site class can also match inside a longer name.
        for (String siteClass : mySiteClasses) {
            int siteClassIndex = distName.indexOf(siteClass);
            if (siteClassIndex < 0) {
                continue;
            }
            indexForSiteEndDistName = distName.indexOf('/', siteClassIndex);
            if (indexForSiteEndDistName >= 0) {
                break;
            }
        }
        // With site class "NodeB", "PLMN-PLMN/RNC-1638/ROOT-ROOT/NodeB-77702043/ROOT-ROOT" gives
        // "PLMN-PLMN/RNC-1638/ROOT-ROOT/NodeB-77702043". If no site class is found, or it is the
        // last DN element, the whole distName is the site id.
        return (indexForSiteEndDistName != -1) ? distName.substring(0, indexForSiteEndDistName) : distName;
    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) {}

    @Override
    public void processingInstruction(String target, String data) {}

    @Override
    public void setDocumentLocator(Locator locator) {}

    @Override
    public void skippedEntity(String name) {}

    @Override
    public void startDocument() {}

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) {
        // The site's skip set must be created before checkMO or checkParam run, because both
        // remove classes from that set.
        if ("managedObject".equals(localName)) {
            // parsing the managed object element
            // get the site from the DN and the MO class
            myCurrentSiteId = getSiteId(atts.getValue("distName"));
            myCurrentMOClass = parseOriginalMOClass(atts.getValue("class"));

            // initialize the skip info for the site
            myWatcher.addSiteSkipInfo(myCurrentSiteId);

            // check whether the MO is in a watch list
            myWatcher.checkMO(myCurrentSiteId, myCurrentMOClass);
        } else if ((myCurrentMOClass != null) && "list".equals(localName)) {
            // parsing of the list started - get the name attr
            myCurrentListName = atts.getValue("name");
        } else if ((myCurrentMOClass != null) && "p".equals(localName)) {
            // parsing of the parameter started - get the name attribute 
            myCurrentParamName = atts.getValue("name");

            // check whether we are interested in the parameter
            if (myCurrentParamName != null) {
                // Only named parameters are checked. Their address includes the list name when the
                // p sits inside a list.
                myWatcher.checkParam(myCurrentSiteId, getCurrentParamAddress());
            }
        }
    }

    @Override
    public void startPrefixMapping(String prefix, String uri) {}

    /**
     * Keeps only the part after the last ':', so "a:b:LNCEL" becomes "LNCEL". A class without ':'
     * is returned unchanged.
     */
    private String parseOriginalMOClass(String moClass) {
        String originalClass = moClass;
        if (originalClass.contains(":")) {
            originalClass = originalClass.substring(originalClass.lastIndexOf(':') + 1);
        }
        return originalClass;
    }
}
