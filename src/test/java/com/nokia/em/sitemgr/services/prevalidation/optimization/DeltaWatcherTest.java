/*
 * Writes RAML plan files to a temporary folder. One is a delta that the watcher parses; the other
 * is a full plan with two sites, each holding one relation object of every class in RELATIONS. One
 * site is parsed through a lock that allows only that site and is marked validation-ready, with
 * the watcher passed in. The relation classes that come out show which rules the delta unskipped.
 * The tests vary the delta's classes, site and parameters.
 */
package com.nokia.em.sitemgr.services.prevalidation.optimization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLHelpper;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLSaxParserLock;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Which neighbour-relation objects of a plan's site are parsed for prevalidation, given a delta plan:
 * the watcher is made and fed as the prevalidation service does, and the site parser asks it.
 */
public class DeltaWatcherTest {

    /** One relation class of each skip rule: LTE, WCDMA, TD-SCDMA, GERAN, CDMA 1xRTT, eHRPD. */
    private static final List<String> RELATIONS = List.of("LNREL", "LNRELW", "LNRELT", "LNRELG", "LNRELX", "LNNEIH");

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    /**
     * Wraps the managed objects in a RAML 2.0 plan document; each call writes a new temporary
     * file.
     */
    private File raml(String managedObjects) throws Exception {
        File file = myFolder.newFile();
        Files.writeString(file.toPath(), "<?xml version=\"1.0\"?>\n<!DOCTYPE raml SYSTEM 'raml21.dtd'>\n"
                + "<raml version=\"2.0\" xmlns=\"raml21.xsd\"><cmData type=\"plan\">" + managedObjects
                + "</cmData></raml>");
        return file;
    }

    /**
     * Every object gets version V1 and operation update; body holds its parameters or lists.
     */
    private static String mo(String moClass, String distName, String body) {
        return "<managedObject class=\"" + moClass + "\" distName=\"" + distName + "\" version=\"V1\""
                + " operation=\"update\">" + body + "</managedObject>";
    }

    /**
     * Defaults to MRBTS-1, the site the deltas mostly name.
     */
    private Set<String> checkedRelations(String delta) throws Exception {
        return checkedRelations(delta, "MRBTS-1");
    }

    /** The relation classes of a plan's site that are parsed once the watcher has read the delta. */
    private Set<String> checkedRelations(String delta, String site) throws Exception {
        StringBuilder plan = new StringBuilder();
        // Both sites get identical objects, so results differ only by which site the lock lets
        // through and which site the delta names.
        for (String s : new String[] {"MRBTS-1", "MRBTS-2"}) {
            plan.append(mo("MRBTS", s, "")).append(mo("LNBTS", s + "/LNBTS-1", ""))
                    .append(mo("LNCEL", s + "/LNBTS-1/LNCEL-1", ""));
            for (String relation : RELATIONS) {
                plan.append(mo(relation, s + "/LNBTS-1/LNCEL-1/" + relation + "-1", ""));
            }
        }
        // The watcher takes MRBTS as its only class argument and reads the delta before the plan
        // is parsed.
        RAMLPrevalidationDeltaWatcherImpl watcher = new RAMLPrevalidationDeltaWatcherImpl(new String[] {"MRBTS"});
        watcher.parse(RAMLHelpper.resolveInputStreamForSAXParser(raml(delta)));

        RAMLSaxParserLock lock = new RAMLSaxParserLock();
        // The lock is given the one site and marked ready before parseSiteWithSax uses it.
        lock.setSitesToBeParsed(Collections.singleton(site));
        lock.notifyValidationReady();
        RAMLFile parsed = new RAMLFile();
        parsed.parseSiteWithSax(RAMLHelpper.resolveInputStreamForSAXParser(raml(plan.toString())), false, lock,
                watcher);

        // A TreeSet drops duplicate classes, so one relation per class is enough to show that it
        // was parsed.
        Set<String> classes = new TreeSet<>();
        for (RAMLManagedObject mo : parsed.getCMData().get(0).getMOs()) {
            classes.add(mo.getMOClass());
        }
        assertTrue("the site's other objects are always parsed",
                classes.containsAll(List.of("MRBTS", "LNBTS", "LNCEL")));
        // Only the relation classes remain for the caller to compare.
        classes.removeAll(List.of("MRBTS", "LNBTS", "LNCEL"));
        return classes;
    }

    @Test
    public void aRelationObjectInTheSitesDeltaUnskipsTheRulesWatchingIt() throws Exception {
        // An LNCEL parameter that no rule watches.
        String unrelated = mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-1", "<p name=\"dlChBw\">20</p>");
        // a site whose delta touches no watched item: every relation is skipped
        assertEquals(Set.of(), checkedRelations(unrelated));

        // LNREL is watched by every rule but TD-SCDMA's (a class prefix does not matter)
        String lnrel = mo("com.nokia:LNREL", "MRBTS-1/LNBTS-1/LNCEL-1/LNREL-5", "");
        assertEquals(Set.of("LNREL", "LNRELW", "LNRELG", "LNRELX", "LNNEIH"), checkedRelations(lnrel + unrelated));
        // ... in that site only: a site the delta does not name skips every relation
        assertEquals(Set.of(), checkedRelations(lnrel, "MRBTS-2"));
        // TD-SCDMA relations unskip only their own rule
        assertEquals(Set.of("LNRELT"), checkedRelations(mo("LNRELT", "MRBTS-1/LNBTS-1/LNCEL-1/LNRELT-2", "")));
    }

    @Test
    public void watchedParametersUnskipTheirRulesOnlyWhereTheRuleNamesThem() throws Exception {
        String lnbts = "MRBTS-1/LNBTS-1";
        String lncel = "MRBTS-1/LNBTS-1/LNCEL-1";
        // a set parameter of the object itself, not one inside a list
        assertEquals(Set.of("LNREL", "LNRELW", "LNRELG", "LNRELX"),
                checkedRelations(mo("LNBTS", lnbts, "<p name=\"maxNumAnrMoiAllowed\">3</p>")));
        // The same parameter inside a list unskips nothing.
        assertEquals(Set.of(), checkedRelations(
                mo("LNBTS", lnbts, "<list name=\"L\"><p name=\"maxNumAnrMoiAllowed\">3</p></list>")));
        // a watched deleted parameter counts only when sent empty
        assertEquals(Set.of("LNRELW", "LNRELT", "LNRELG", "LNNEIH"),
                checkedRelations(mo("LNCEL", lncel, "<p name=\"threshold2a\"/>")));
        // threshold2a sent with a value is not a deletion and unskips nothing.
        assertEquals(Set.of(), checkedRelations(mo("LNCEL", lncel, "<p name=\"threshold2a\">-100</p>")));
    }
}
