/*
 * Checks RAMLUtils.validateRAMLStructs and DeltaSCFFactory on RAML text written to temporary
 * files. Small builders compose the XML: raml wraps a document, cmData a block, mo one create
 * object and p one parameter. root parses a file to its root object, and describe and delta
 * flatten results into strings, so each test compares one list of lines against what the code
 * produced.
 */
package com.nokia.em.sitemgr.frameworks.raml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.services.commission.ScfException;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The structure checks of an SCF and the delta between two configurations, on RAML files written here. */
public class RAMLUtilsTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    /** A RAML file (with a DOCTYPE naming a .dtd that does not exist) around the given content. */
    private File raml(String content) throws Exception {
        // The folder rule gives each test its own files. The DTD named in the DOCTYPE is never on
        // disk, yet the tests still expect the files to be read.
        File file = myFolder.newFile();
        Files.writeString(file.toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!DOCTYPE raml SYSTEM 'raml21.dtd'>\n<raml version=\"2.0\">" + content + "</raml>");
        return file;
    }

    /**
     * Puts every object into one cmData block of type actual.
     */
    private static String cmData(String... mos) {
        return "<cmData type=\"actual\">" + String.join("", mos) + "</cmData>";
    }

    /**
     * Objects default to version V1, and every object is marked operation create.
     */
    private static String mo(String moClass, String distName, String body) {
        return mo(moClass, distName, "V1", body);
    }
    private static String mo(String moClass, String distName, String version, String body) {
        return "<managedObject class=\"" + moClass + "\" distName=\"" + distName + "\" version=\"" + version
                + "\" operation=\"create\">" + body + "</managedObject>";
    }

    /**
     * Values are inserted as raw text, so they must not hold markup.
     */
    private static String p(String name, String value) {
        return "<p name=\"" + name + "\">" + value + "</p>";
    }

    /**
     * Turns each result into state, distName and version, for example "ERROR MRBTS-1 N/A".
     */
    private static List<String> describe(List<RAMLValidationResult> results) {
        List<String> out = new ArrayList<>();
        for (RAMLValidationResult r : results) {
            out.add(r.getState() + " " + r.getDistName() + " " + r.getVersion());
        }
        return out;
    }

    /**
     * Reads the single file and takes the root object of its first entry.
     */
    private static RAMLManagedObject root(File file) {
        return RAMLUtils.getRAMLEntries(Collections.singletonList(file)).get(0).getRootObject();
    }

    /**
     * Writes one line per object in the delta's cmData: distName, operation, version and
     * parameters, with lists added only when there are any.
     */
    private static List<String> delta(RAMLManagedObject deltaRoot) {
        List<String> out = new ArrayList<>();
        for (RAMLManagedObject mo : deltaRoot.getCMData().getMOs()) {
            out.add(mo.getDistName() + " " + mo.getOperation() + " " + mo.getVersion() + " " + mo.getParameters()
                    + (mo.getLists().isEmpty() ? "" : " " + mo.getLists()));
        }
        return out;
    }

    @Test
    public void acceptsCompleteTreesSeveralRootsAndRootClassesWithoutParent() throws Exception {
        File file = raml(cmData(
                mo("MRBTS", "MRBTS-1", ""),
                mo("LNBTS", "MRBTS-1/LNBTS-1", ""),
                mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-1", ""),
                // the same class and id under another parent is another object
                mo("MRBTS", "MRBTS-2", ""),
                mo("LNBTS", "MRBTS-2/LNBTS-1", ""),
                // MRBTS and FTM are roots by class even below a segment that is not in the file
                mo("com.nokia:MRBTS", "PLMN-PLMN/MRBTS-3", ""),
                mo("FTM", "PLMN-PLMN/FTM-1", ""),
                // repeats below a segment with no id are not counted as duplicates
                mo("LNBTS", "MRBTS-1/LNBTS", ""),
                mo("LNBTS", "MRBTS-1/LNBTS", ""),
                mo("LNCEL", "MRBTS-1/LNBTS/LNCEL-1", ""),
                mo("LNCEL", "MRBTS-1/LNBTS/LNCEL-1", "")));
        // An empty list means every structure above passes.
        assertEquals(Collections.emptyList(), RAMLUtils.validateRAMLStructs(file));
    }

    @Test
    public void reportsDuplicateDistNamesAndMissingParentsAndSeveralCmDataAsOneError() throws Exception {
        File faults = raml(cmData(
                mo("MRBTS", "MRBTS-1", ""),
                mo("MRBTS", "MRBTS-1", ""),
                mo("MRBTS", "MRBTS-1", ""),
                mo("LNCEL", "MRBTS-1/LNBTS-9/LNCEL-1", ""),
                mo("LNBTS", "PLMN-PLMN/LNBTS-2", "V2", "")));
        // Three MRBTS-1 objects give two errors, one per repeat, with no version. LNCEL-1 lacks
        // its parent LNBTS-9, and LNBTS is not a root class, so PLMN-PLMN/LNBTS-2 lacks a parent
        // too. Versions come from the objects: V1 by default and V2 where written.
        assertEquals(List.of("ERROR MRBTS-1 N/A", "ERROR MRBTS-1 N/A", "ERROR MRBTS-1/LNBTS-9/LNCEL-1 V1",
                "ERROR PLMN-PLMN/LNBTS-2 V2"), describe(RAMLUtils.validateRAMLStructs(faults)));

        // with two cmData the per-object checks do not run
        String withDuplicates = cmData(mo("MRBTS", "MRBTS-1", ""), mo("MRBTS", "MRBTS-1", ""));
        // Both blocks hold a duplicate, yet only one error, with no distName or version, comes
        // back.
        assertEquals(List.of("ERROR N/A N/A"),
                describe(RAMLUtils.validateRAMLStructs(raml(withDuplicates + withDuplicates))));
    }

    @Test
    public void otherXmlGivesNoResultsWhileBrokenRAMLIsRejected() throws Exception {
        File other = myFolder.newFile();
        Files.writeString(other.toPath(), "<other><managedObject class=\"LNCEL\" distName=\"A-1/B-1\"/></other>");
        // A root that is not raml yields an empty list, while a raml root with no cmData or with
        // unclosed markup must throw ScfException.
        assertEquals(Collections.emptyList(), RAMLUtils.validateRAMLStructs(other));
        // no cmData, or not well formed
        for (String content : new String[] {"", "<cmData>"}) {
            try {
                RAMLUtils.validateRAMLStructs(raml(content));
                fail("accepted " + content);
            } catch (ScfException expected) {
            }
        }
    }

    @Test
    public void deltaHoldsCreatedDeletedAndChangedParametersOnly() throws Exception {
        String list12 = "<list name=\"L\"><p>1</p><p>2</p></list>";
        RAMLManagedObject original = root(raml(cmData(
                mo("MRBTS", "MRBTS-1", p("a", "1")),
                mo("LNBTS", "MRBTS-1/LNBTS-1", p("x", "1") + p("y", "2") + p("z", "3") + list12),
                mo("LNBTS", "MRBTS-1/LNBTS-2", p("x", "1") + list12 + "<list name=\"M\"><p>1</p></list>"),
                mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-1", p("u", "1")),
                mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-2", p("u", "1")))));
        RAMLManagedObject updated = root(raml(cmData(
                mo("MRBTS", "MRBTS-1", p("a", "1")),
                mo("LNBTS", "MRBTS-1/LNBTS-1", p("x", "1") + p("y", "5") + list12),
                mo("LNBTS", "MRBTS-1/LNBTS-2", p("x", "1") + "<list name=\"L\"><p>1</p><p>3</p></list>"),
                mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-1", p("u", "1")),
                mo("LNCEL", "MRBTS-1/LNBTS-1/LNCEL-3", p("u", "7")))));

        // Against the original, LNBTS-1 changes y and drops z, LNBTS-2 changes list L and drops M,
        // LNCEL-2 is gone and LNCEL-3 is new.
        RAMLManagedObject result = DeltaSCFFactory.getInstance().createDeltaSCF(original, updated);

        // The delta is written into the original's tree, and that tree itself is returned.
        assertSame(original, result);
        // unchanged objects (the root, LNCEL-1), parameters (x) and lists are left out; a removed
        // parameter or list is sent empty, a changed list whole
        assertEquals(List.of(
                "MRBTS-1/LNBTS-1 update V1 [y=5, z=]",
                "MRBTS-1/LNBTS-2 update V1 [] [L[null=1, null=3], M[]]",
                "MRBTS-1/LNBTS-1/LNCEL-2 delete V1 []",
                "MRBTS-1/LNBTS-1/LNCEL-3 create V1 [u=7]"), delta(result));
    }

    @Test
    public void withoutAComparableBaselineTheWholeNewConfigurationIsSent() throws Exception {
        RAMLManagedObject updated = root(raml(cmData(mo("MRBTS", "MRBTS-1", p("a", "1")))));
        // With no original there is nothing to compare, so the updated tree comes back as it is.
        assertSame(updated, DeltaSCFFactory.getInstance().createDeltaSCF(null, updated));

        // another version: every old object is deleted and every new one created
        RAMLManagedObject original = root(raml(cmData(
                mo("MRBTS", "MRBTS-1", p("a", "1")),
                mo("LNBTS", "MRBTS-1/LNBTS-1", p("x", "1")))));
        updated = root(raml(cmData(
                mo("MRBTS", "MRBTS-1", "V2", p("a", "1")),
                mo("LNBTS", "MRBTS-1/LNBTS-1", "V2", p("x", "1")))));
        RAMLManagedObject result = DeltaSCFFactory.getInstance().createDeltaSCF(original, updated);
        // The returned root takes the new version.
        assertEquals("V2", result.getVersion());
        // The root's delete shows V2 because the returned root now carries the new version.
        // Deletes come root first, and creates come child first with the new root last.
        assertEquals(List.of(
                "MRBTS-1 delete V2 []",
                "MRBTS-1/LNBTS-1 delete V1 []",
                "MRBTS-1/LNBTS-1 create V2 [x=1]",
                "MRBTS-1 create V2 [a=1]"), delta(result));
        // The updated root object itself is placed among the delta's objects.
        assertTrue(result.getCMData().getMOs().contains(updated));
    }
}
