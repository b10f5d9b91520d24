/* Stand-in for the host framework's RAML SAX site finder: a quick pass over a plan to find its sites and structure faults. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a plan once with SAX and records: whether the root is raml, the number of cmData
 * elements, repeated distNames (one entry per repeat) and the sites. A site is the distName up to
 * and including the first segment whose class is a site class (e.g. PLMN-1/MRBTS-2). The order is
 * optimised when the managed objects of each site (and those of no site) come in one run.
 */
public class RAMLSaxHelperToFindSites {
    private static final Logger LOGGER = Logger.getLogger(RAMLSaxHelperToFindSites.class);

    private final Set<String> mySiteClasses = new LinkedHashSet<>();
    private final Set<String> mySites = new LinkedHashSet<>();
    private Set<String> myDistNames = new HashSet<>();
    private List<String> myDuplicates = new ArrayList<>();
    private boolean myRaml;
    private int myCmDataCount;
    private boolean myOptimised = true;

    public RAMLSaxHelperToFindSites() {
    }

    public void setSiteClass(String siteClass) {
        mySiteClasses.add(siteClass);
    }

    /** Reads the plan (and closes the stream); a null resolver answers every external entity with nothing. */
    public void parse(InputStream in, EntityResolver resolver) {
        try (InputStream stream = in) {
            XMLReader reader = RAMLFile.newSAXReader();
            reader.setEntityResolver(resolver == null ? RAMLFile.EMPTY_RESOLVER : resolver);
            reader.setContentHandler(new Finder());
            reader.parse(new InputSource(stream));
        } catch (Exception e) {
            LOGGER.error("Failed to read the plan: " + e.getMessage(), e);
        }
    }

    private class Finder extends DefaultHandler {
        private boolean myFirst = true;
        private String myRunSite;
        private final Set<String> myClosedRuns = new HashSet<>();

        @Override
        public void startElement(String uri, String local, String qName, Attributes atts) {
            String name = RAMLFile.localName(qName);
            if (myFirst) {
                myFirst = false;
                myRaml = "raml".equalsIgnoreCase(name);
            }
            if ("cmData".equals(name)) {
                myCmDataCount++;
            } else if ("managedObject".equals(name)) {
                String distName = atts.getValue("distName");
                if (distName == null) {
                    return;
                }
                if (!myDistNames.add(distName)) {
                    myDuplicates.add(distName);
                }
                String site = siteOf(distName);
                if (site != null) {
                    mySites.add(site);
                }
                String run = site == null ? "" : site;
                if (!run.equals(myRunSite)) {
                    if (myRunSite != null) {
                        myClosedRuns.add(myRunSite);
                    }
                    if (myClosedRuns.contains(run)) {
                        myOptimised = false;
                    }
                    myRunSite = run;
                }
            }
        }
    }

    private String siteOf(String distName) {
        int end = 0;
        while (end <= distName.length()) {
            int slash = distName.indexOf('/', end);
            int segmentEnd = slash < 0 ? distName.length() : slash;
            String segment = distName.substring(end, segmentEnd);
            int dash = segment.indexOf('-');
            String cls = dash < 0 ? segment : segment.substring(0, dash);
            if (mySiteClasses.contains(cls)) {
                return distName.substring(0, segmentEnd);
            }
            if (slash < 0) {
                break;
            }
            end = slash + 1;
        }
        return null;
    }

    public boolean isRamlFile() {
        return myRaml;
    }

    public int getCmDataCount() {
        return myCmDataCount;
    }

    /** Each distName seen again after its first object, once per repeat. */
    public List<String> getDuplicatedDistNameValues() {
        return new ArrayList<>(myDuplicates);
    }

    /** Frees the recorded distNames. */
    public void clearMyDistNameValues() {
        myDistNames = new HashSet<>();
        myDuplicates = new ArrayList<>();
    }

    /** The sites in the order they first appear. */
    public List<String> getMySiteRootObjectsInList() {
        return new ArrayList<>(mySites);
    }

    public boolean isMySiteOrderInPlanIsOptimised() {
        return myOptimised;
    }
}
