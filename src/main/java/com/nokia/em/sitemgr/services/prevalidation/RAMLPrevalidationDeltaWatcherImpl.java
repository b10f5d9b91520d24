package com.nokia.em.sitemgr.services.prevalidation;

import com.nokia.em.poseidon.frameworks.raml.RAMLPrevalidationDeltaWatcher;
import com.nokia.em.poseidon.util.file.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * A class that examines RAML for an item that should trigger site prevalidation
 * based on criteria specific to the LNADJ, LNADJL and LNREL Managed Objects and
 * the LNBTS.maxNumOfLnadjLimit parameter. If one of those items is detected,
 * then the site should be prevalidated.
 */
public class RAMLPrevalidationDeltaWatcherImpl implements RAMLPrevalidationDeltaWatcher {

    private Logger myLogger = Logger.getLogger(getClass());

    /** default raml 2.1 dtd name */
    private static final String RAML_21_DTD = "raml21.dtd";

    /** XML Header String to insert. */
    private static final String XML_START_ELEMENT = "<?xml version='1.0' encoding='UTF-8'?>";

    /** Map of SiteId to a boolean flag indicating the entry was found. */
    private Map<String, Boolean> myIsWatchListItemsFoundMap = new HashMap<String, Boolean>();

    /** The Set of List MO classes that are to be watched. */
    private Set<String> myListsToWatch;

    /** The Set of MO classes that should be skipped. */
    private Set<String> myMOClassesToSkip;

    /** The Set of MO classes that should be watched. */
    private Set<String> myMoClassesToWatch;

    /** The Set of Parameters that are to be watched. */
    private Set<String> myParametersToWatch;

    private String[] mySiteClasses;

    /**
     * The only constructor that takes a string sites as a parameter in order
     * detect the SiteId associated with the site.
     * 
     * @param siteClasses
     *            an array of the managedObjects that correspond to a site
     */
    public RAMLPrevalidationDeltaWatcherImpl(String[] siteClasses) {
        // A null array is rejected here because getSiteId iterates it for every managedObject. An
        // empty array is accepted and makes every site id null.
        if (siteClasses == null) {
            throw new IllegalArgumentException("Site classes cannot be null.");
        }

        // The same three classes are skipped when looking for the site object and are also
        // watched. Any object of these classes flags its site.
        setMOsToSkip("LNADJ", "LNADJL", "LNREL");
        setMOsToWatch("LNADJ", "LNADJL", "LNREL");
        // The entry has the "MOCLASS.param" form without a list part, so it matches only a p
        // element that is not inside a list.
        setParametersToWatch("LNBTS.maxNumOfLnadjLimit");

        mySiteClasses = siteClasses;

    }

    /**
     * A method that tells the caller a particular MO should be skipped when
     * looking for a site object. The ManagedObjects for LNADJ, LNADJL, LNREL
     * will be skipped when looking for the site object.
     * 
     * @param moClass
     *            the moclass to check
     * @return true if the MO class should be skipped
     */
    public boolean isSkipManagedObject(String moClass) {
        // A class name that is not among the three configured ones, including null, is not
        // skipped.
        return myMOClassesToSkip.contains(moClass);
    }

    /**
     * Returns true iff one of the watched managed objects, lists or parameters
     * was found within the site.
     * 
     * @param siteId
     *            the siteId to query to the method for
     * @return boolean: true if the criteria were found by the validator when
     *         analyzing the RAML
     */
    public boolean isWatchListItemsFoundInSite(String siteId) {

        // The map lives as long as this instance and is never cleared. Flags from earlier parse
        // calls therefore still count for later documents.
        Boolean found = myIsWatchListItemsFoundMap.get(siteId);

        // The map only ever holds true, so a site that was never flagged, including an unknown id,
        // reads as false.
        return (found == null ? false : found);
    }

    /**
     * Parse the XML, looking for a specific item that triggers prevalidation,
     * as defined by the DeltaHandler class defined below.
     * 
     * @param is
     *            the stream that points to the RAML XML
     */
    public void parse(InputStream is) {

        XMLReader parser;
        try {
            parser = XMLReaderFactory.createXMLReader();
            // Do not resolve external entities declared in the document
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // Declared external entities are not fetched. The RAML DTD reference is answered from
            // memory by the resolver below.
            parser.setEntityResolver(getEntityResolver());

        } catch (SAXException e) {
            myLogger.error("An error occurred", e);
            return;
        }

        parser.setContentHandler(new DeltaHandler());
        try {
            // Parse errors are logged and not rethrown. Sites flagged before the failure stay
            // flagged, so a broken document can still give partial results.
            parser.parse(new InputSource(is));
            myLogger.debug("Parsing finished.");
        } catch (Exception e) {
            myLogger.error("An error occurred", e);
        } finally {
            // The stream is closed here whether parsing succeeds or fails, so the caller must not
            // use it afterwards.
            IOUtils.closeQuietly(is);
        }

    }

    /**
     * A Handler that utilizes the SAX parser handler mechanism to find delta
     * that triggers site prevalidation. A site is flagged whenever one of the
     * watched managedObjects, lists or parameters is found in it. Once a site
     * is flagged, further items of that site are not checked.
     */
    private class DeltaHandler implements ContentHandler {

        /** Current List name. */
        private String myCurrentListName = null;

        /** Current MO class. */
        private String myCurrentMOClass = null;

        /** Current Site Id. */
        private String myCurrentSiteId = null;

        /**
         * Not used, so just a body method.
         * 
         * @param ch
         *            not used here
         * @param start
         *            not used here
         * @param length
         *            not used here
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#characters(char[], int, int)
         */
        public void characters(char[] ch, int start, int length) throws SAXException {
            // not used, so just a body method
        }

        /**
         * Not used, so just a body method.
         * 
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#endDocument()
         */
        public void endDocument() throws SAXException {
            // not used, so just a body method
        }

        /**
         * Main Logic. When an &lt;list&gt; closing tag is encountered, unset
         * the current list name.
         * 
         * @param uri
         *            not used in current implementation
         * @param localName
         *            the local name of the element
         * @param qName
         *            not used in current implementation
         * @throws SAXException
         *             thrown if there is a SAX related issue
         * @see org.xml.sax.ContentHandler#endElement(java.lang.String,
         *      java.lang.String, java.lang.String)
         */
        public void endElement(String uri, String localName, String qName) throws SAXException {

            // Lists are tracked only after some managedObject has been seen. A list that appears
            // before any managedObject neither sets nor clears the list name.
            if (myCurrentMOClass != null && "list".equals(localName)) {

                myCurrentListName = null;
            }
        }

        /**
         * Not used, so just a body method.
         * 
         * @param prefix
         *            not used here
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#endPrefixMapping(java.lang.String)
         */
        public void endPrefixMapping(String prefix) throws SAXException {
            // not used, so just a body method
        }

        /**
         * Sets the internal flag that indicates the current site being
         * scanned has found a watched item.
         */
        private void foundWatchList() {

            // Only true is ever stored. Once a site is flagged, no later element can unflag it.
            myIsWatchListItemsFoundMap.put(myCurrentSiteId, true);

        }

        /**
         * A method that uses the the distname to determine the siteId of the
         * current site being parsed.
         * 
         * @param distName
         *            the distName to parse
         * @return the siteName parsed from the distName
         */
        private String getSiteId(String distName) {
            String retVal = null;

            // Site class names are matched as plain substrings of distName. When none of them
            // occurs, the result is null, and all such objects then share the null key in the
            // found map.
            for (String siteClass : mySiteClasses) {

                int startIndex = distName.indexOf(siteClass);

                if (startIndex >= 0) {

                    // The cut point is the first "/LNBTS-" anywhere in distName, not one found
                    // after the matched site class, so every matching class yields the same
                    // prefix. For example "PLMN-PLMN/MRBTS-7/LNBTS-7/LNCEL-1" gives
                    // "PLMN-PLMN/MRBTS-7".
                    int endIndex = distName.indexOf("/LNBTS-");

                    retVal = distName.substring(0, endIndex);
                }
            }

            return retVal;
        }

        /**
         * Not used, so just a body method.
         * 
         * @param ch
         *            not used here
         * @param start
         *            not used here
         * @param length
         *            not used here
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
         */
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            // not used, so just a body method
        }

        /**
         * Not used, so just a body method.
         * 
         * @param target
         *            not used here
         * @param data
         *            not used here
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#processingInstruction(java.lang.String,
         *      java.lang.String)
         */
        public void processingInstruction(String target, String data) throws SAXException {
            // not used, so just a body method
        }

        /**
         * Checks to see if the list name is in the list of names to watch.
         * 
         * @return true if the current list is in the watch list
         */
        private boolean isCurrentListInWatchList() {

            String listToWatch = myCurrentMOClass + "." + myCurrentListName;

            return myListsToWatch != null && myListsToWatch.contains(listToWatch);
        }

        /**
         * Checks to see if the managedObject class is in the list of class
         * names to watch.
         * 
         * @return true if the current MO class is in the watch list
         */
        private boolean isCurrentMoInWatchList() {

            // A managedObject without a class attribute leaves the class null, and contains then
            // returns false.
            return myMoClassesToWatch.contains(myCurrentMOClass);
        }

        /**
         * A method that determines if the supplied parameter is in the list of
         * parameters that should be watched.
         * 
         * @param name
         *            the name of the parameter
         * @return true if the parameter should be watched
         */
        private boolean isParameterInWatchList(String name) {

            // The search key is "MOCLASS.param" or "MOCLASS.list.param". For example, p
            // name="maxNumOfLnadjLimit" directly under an LNBTS object gives
            // "LNBTS.maxNumOfLnadjLimit", which is watched. Inside a list named "x" it gives
            // "LNBTS.x.maxNumOfLnadjLimit", which is not watched.
            StringBuilder sb = new StringBuilder(myCurrentMOClass);
            sb.append(".");
            // A p element outside any open list is keyed by class and name only. This depends on
            // endElement clearing the list name when a list closes.
            if (myCurrentListName != null) {
                sb.append(myCurrentListName).append(".");
            }

            sb.append(name);

            String paramToSearch = sb.toString();

            return myParametersToWatch.contains(paramToSearch);
        }

        /**
         * Not used, so just a body method.
         * 
         * @param locator
         *            not used here
         * @see org.xml.sax.ContentHandler#setDocumentLocator(org.xml.sax.Locator)
         */
        public void setDocumentLocator(Locator locator) {
            // not used, so just a body method
        }

        /**
         * Not used, so just a body method.
         * 
         * @param name
         *            not used here
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#skippedEntity(java.lang.String)
         */
        public void skippedEntity(String name) throws SAXException {
            // not used, so just a body method
        }

        /**
         * Not used, so just a body method.
         * 
         * @throws SAXException
         *             not used here
         * @see org.xml.sax.ContentHandler#startDocument()
         */
        public void startDocument() throws SAXException {
            // Not used, so just a body method
        }

        /**
         * Main Logic. When an &lt;managedObject&gt; opening tag is encountered,
         * update the current MO Class name and site id. If the MO class is
         * watched, the site is flagged. When a &lt;list&gt; or &lt;p&gt; tag
         * with a watched name is encountered, the site is flagged as well.
         * Nothing further is checked in a site that is already flagged.
         * 
         * @param uri
         *            not used in current implementation
         * @param localName
         *            the local name of the element
         * @param qName
         *            not used in current implementation
         * @param atts
         *            the attributes of the element
         * @throws SAXException
         *             thrown int the current implementation if SAX issues
         *             occur.
         * @see org.xml.sax.ContentHandler#startElement(java.lang.String,
         *      java.lang.String, java.lang.String, org.xml.sax.Attributes)
         */
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

            if ("managedObject".equals(localName)) {

                // Parse the moclass and siteId
                myCurrentMOClass = atts.getValue("class");
                myCurrentSiteId = getSiteId(atts.getValue("distName"));

                // The early return runs after the class and site id have been updated, so later
                // list and p elements of this object still see the new values and also stop early.
                if (isWatchListItemsFoundInSite(myCurrentSiteId)) {
                    // No need to search any further in this site
                    return;
                }

                if (isCurrentMoInWatchList()) {
                    foundWatchList();
                }

            } else if (myCurrentMOClass != null && "list".equals(localName)) {

                if (isWatchListItemsFoundInSite(myCurrentSiteId)) {
                    // No need to search any further in this site
                    return;
                }

                // Parse the listname
                myCurrentListName = atts.getValue("name");

                // The list key has the form "MOCLASS.listName", matching how the list watch set is
                // keyed.
                if (isCurrentListInWatchList()) {
                    foundWatchList();
                }

            } else if (myCurrentMOClass != null && "p".equals(localName)) {

                if (isWatchListItemsFoundInSite(myCurrentSiteId)) {
                    // No need to search any further in this site
                    return;
                }

                String name = atts.getValue("name");

                // A p element without a name attribute is ignored instead of building a key that
                // ends in "null".
                if (name != null && isParameterInWatchList(name)) {

                    foundWatchList();
                }
            }
        }

        /**
         * Not used, so just a body method.
         * 
         * @param prefix
         *            not used in current implementation
         * @param uri
         *            not used in current implementation
         * @throws SAXException
         *             not used in the current implementation.
         * @see org.xml.sax.ContentHandler#startPrefixMapping(java.lang.String,
         *      java.lang.String)
         */
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            // not used, so just a body method
        }
    }

    /**
     * The EntityResolver replaces the RAML dtd referenced by the document with
     * a memory-based input resource that only contains the XML header, so the
     * dtd does not need to be located on a file system.
     * 
     * @return the EntityResolver.
     */
    protected EntityResolver getEntityResolver() {
        return new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                // Any system id containing the RAML 2.1 DTD name is served a body holding only the
                // XML header, so the DTD adds no declarations. Other ids return null, which leaves
                // them to the parser's default handling.
                if (systemId.indexOf(RAML_21_DTD) > -1) {
                    // The header contains only ASCII characters, so the bytes match the declared
                    // UTF-8 whatever the platform default charset is.
                    return new InputSource(new ByteArrayInputStream(XML_START_ELEMENT.getBytes()));
                }
                return null;
            }
        };

    }

    /**
     * A utility method that takes class names and puts them into the internal Set
     * used to indicate those managedObject classes that should be skipped.
     * 
     * @param moClasses
     *            the list of strings representing the MO to skip
     */
    private void setMOsToSkip(String... moClasses) {
        // A capacity equal to the element count with load factor 1.0 holds all entries without
        // resizing. For example, three classes fit a table of four buckets.
        myMOClassesToSkip = new HashSet<String>(moClasses.length, 1.0f);
        for (String moClass : moClasses) {
            myMOClassesToSkip.add(moClass);
        }
    }

    /**
     * A utility method that takes a list of MO classes and puts them into
     * the internal Set used to indicate those managedObject classes that
     * should be watched in XML.
     * 
     * @param moClasses
     *            the list of strings representing the MO to watch
     */
    private void setMOsToWatch(String... moClasses) {
        myMoClassesToWatch = new HashSet<String>(moClasses.length, 1.0f);
        for (String moClass : moClasses) {
            myMoClassesToWatch.add(moClass);
        }
    }

    /**
     * A utility method that takes a list of parameter names that need to be
     * watched and puts them into the internal Set that is used to indicate
     * those parameters that should be watched. The parameters have the form
     * "MOCLASS.parameter" or "MOCLASS.list.parameter".
     * 
     * @param parameters
     *            - a List of strings that represent parameters that should be
     *            tested for.
     */
    private void setParametersToWatch(String... parameters) {
        myParametersToWatch = new HashSet<String>(parameters.length, 1.0f);
        for (String parameter : parameters) {
            myParametersToWatch.add(parameter);
        }
    }
}
