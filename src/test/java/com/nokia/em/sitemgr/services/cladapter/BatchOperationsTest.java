/*
 * Runs the launcher once per operation, with key=value lines naming the operation, CL's XML
 * address and the operation's parameters. It checks the returned output for the lines sent to CL,
 * then reads the files the operation wrote. Prevalidation is run on a faulty plan with XML and CSV
 * reports, on a clean plan, and with a console report. Convert, reorder and rfmupdate are checked
 * through their output files. Temporary files come from the TemporaryFolder rule and are removed
 * after each test.
 */
package com.nokia.em.sitemgr.services.cladapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.poseidon.frameworks.raml.RAMLManagedObject;
import com.nokia.em.sitemgr.LauncherRun;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The launcher's batch operations, each run in a process of its own as CL starts it: they end by
 * themselves with OperationFinished and ManagerClosed.
 */
public class BatchOperationsTest {

    @Rule
    public TemporaryFolder myFolder = new TemporaryFolder();

    /**
     * Common to every run's input; the placeholder is passed here exactly as written.
     */
    private static final String CL = "param.cl_xml_url=${cl.xml}\n";

    /**
     * Turns a file into an absolute file: URI, the form the URL parameters take.
     */
    private static String url(File file) {
        return file.toURI().toString();
    }

    @Test
    public void prevalidationReportsThePlansErrors() throws Exception {
        // The faulty plan is reported twice: report.xml must hold msgml XML, and report.csv must
        // hold the same error text without it.
        File report = myFolder.newFile("report.xml");
        String output = LauncherRun.run("operation=prevalidation\n" + CL + "param.pv_scf_url=file:stubs/data/plan-faulty.xml\n"
                + "param.pv_report_url=" + url(report) + "\n");
        assertTrue(output, output.contains("OperationFinished message=\"Errors found in plan file\" function=\"\" type=\"error\""));
        assertTrue(output, output.contains("CL <- ManagerClosed"));
        String xml = Files.readString(report.toPath());
        assertTrue(xml, xml.contains("<msgml"));
        assertTrue(xml, xml.contains("LNCEL must lie under an LNBTS"));

        // Unlike report.xml, report.csv is not created beforehand, so the operation must create
        // it.
        File csv = new File(myFolder.getRoot(), "report.csv");
        output = LauncherRun.run("operation=prevalidation\n" + CL + "param.pv_scf_url=file:stubs/data/plan-faulty.xml\n"
                + "param.pv_report_url=" + url(csv) + "\n");
        String text = Files.readString(csv.toPath());
        assertFalse(text, text.contains("<msgml"));
        assertTrue(text, text.contains("LNCEL must lie under an LNBTS"));

        // A clean plan finishes with an empty message and type info.
        output = LauncherRun.run("operation=prevalidation\n" + CL + "param.pv_scf_url=file:stubs/data/plan.xml\n"
                + "param.pv_report_url=" + url(report) + "\n");
        assertTrue(output, output.contains("OperationFinished message=\"\" function=\"\" type=\"info\""));

        // With console as the report URL, the report's XML must appear on standard output along
        // with the program's log and the lines to CL.
        output = LauncherRun.runToStandardOutput("operation=prevalidation\n" + CL
                + "param.pv_scf_url=file:stubs/data/plan.xml\nparam.pv_report_url=console\n");
        assertTrue("the program's log, the report and the launcher's lines on standard output\n" + output, List.of(
                "Authorization service initialized", "CL <- ProgressTasks", "<?xml version", "</msgml>",
                "CL <- ManagerClosed").stream().allMatch(output::contains));
    }

    @Test
    public void prevalidationStopsAtStructuralErrors() throws Exception {
        // Three plans with one structural fault each: a distName given twice, an LNCEL whose
        // parent LNBTS-2 is absent, and two cmData blocks. Each row holds the body, the dn the
        // report must name (N/A for the two-block case) and the text it must contain.
        String mrbts = "<managedObject class=\"MRBTS\" distName=\"MRBTS-1\" version=\"1.0\"><p name=\"btsName\">A</p></managedObject>";
        String lnbts = "<managedObject class=\"LNBTS\" distName=\"MRBTS-1/LNBTS-1\" version=\"1.0\"/>";
        String orphan = "<managedObject class=\"LNCEL\" distName=\"MRBTS-1/LNBTS-2/LNCEL-1\" version=\"1.0\"/>";
        String[][] cases = {
            {"<cmData>" + mrbts + lnbts + lnbts + "</cmData>", "MRBTS-1/LNBTS-1", "Prevalidation.DuplicateDistName"},
            {"<cmData>" + mrbts + orphan + "</cmData>", "MRBTS-1/LNBTS-2/LNCEL-1", "Prevalidation"},
            {"<cmData>" + mrbts + "</cmData><cmData>" + mrbts + "</cmData>", "N/A", "Prevalidation.Extra.Cmdata_Text"},
        };
        for (String[] plan : cases) {
            File file = myFolder.newFile();
            // Wraps the body in a raml root; newFile gives each case a fresh, empty file.
            Files.writeString(file.toPath(), "<raml version=\"2.0\">" + plan[0] + "</raml>");
            File report = myFolder.newFile();
            String output = LauncherRun.run("operation=prevalidation\n" + CL + "param.pv_scf_url=" + url(file) + "\n"
                    + "param.pv_report_url=" + url(report) + "\n");
            assertTrue(output, output.contains("message=\"Errors found in plan file\""));
            String xml = Files.readString(report.toPath());
            assertTrue(xml, xml.contains("<p name=\"dn\">" + plan[1] + "</p>"));
            assertTrue(xml, xml.contains(plan[2]));
        }
    }

    @Test
    public void convertRewritesAndBackupCopiesTheScf() throws Exception {
        File plan = new File("stubs/data/plan.xml");
        File converted = new File(myFolder.getRoot(), "converted.xml");
        // With backup=false the output must list the same distNames in the same order as the
        // input.
        String output = LauncherRun.run("operation=convert\n" + CL + "param.input_scf_url=" + url(plan) + "\n"
                + "param.output_scf_url=" + url(converted) + "\nparam.backup=false\n");
        assertTrue(output, output.contains("type=\"info\""));
        assertEquals(distNames(plan), distNames(converted));

        File backup = new File(myFolder.getRoot(), "backup.xml");
        LauncherRun.run("operation=convert\n" + CL + "param.input_scf_url=" + url(plan) + "\n"
                + "param.output_scf_url=" + url(backup) + "\nparam.backup=true\n");
        assertArrayEquals(Files.readAllBytes(plan.toPath()), Files.readAllBytes(backup.toPath()));

        // An input file that does not exist must end with type error.
        output = LauncherRun.run("operation=convert\n" + CL + "param.input_scf_url=" + url(new File(myFolder.getRoot(), "none.xml"))
                + "\nparam.output_scf_url=" + url(backup) + "\nparam.backup=false\n");
        assertTrue(output, output.contains("type=\"error\""));
    }

    @Test
    public void reorderPutsParentsFirstAndDeletesLast() throws Exception {
        File plan = new File(myFolder.getRoot(), "plan.xml");
        // Writes the plan from the actual and delta inputs; the output must show
        // ProgressTaskFinished false.
        String output = LauncherRun.run("operation=reorder\n" + CL + "param.scf_ro_actualfile_url=file:stubs/data/actual.xml\n"
                + "param.scf_ro_deltafile_url=file:stubs/data/delta.xml\nparam.scf_ro_planfileout_url=" + url(plan) + "\n");
        assertTrue(output, output.contains("CL <- ProgressTaskFinished false"));
        List<RAMLManagedObject> objects = new RAMLFile(plan).getCMData().get(0).getMOs();
        boolean deletes = false;
        List<String> seen = new ArrayList<>();
        // One pass checks both rules: once a delete appears no other operation may follow, and
        // each non-delete whose parent (distName up to the last slash) is in the plan must follow
        // it. For example, MRBTS-1/LNBTS-1 needs MRBTS-1 earlier unless MRBTS-1 is absent.
        for (RAMLManagedObject object : objects) {
            boolean delete = "delete".equals(object.getOperation());
            assertFalse("a delete before " + object.getDistName(), deletes && !delete);
            deletes |= delete;
            String parent = object.getDistName().contains("/")
                    ? object.getDistName().substring(0, object.getDistName().lastIndexOf('/')) : null;
            assertTrue(object.getDistName() + " before its parent", delete || parent == null
                    || seen.contains(parent) || !distNames(plan).contains(parent));
            seen.add(object.getDistName());
        }
        // At least one delete must be present, or the delete ordering would go unchecked.
        assertTrue(deletes);
    }

    @Test
    public void rfmUpdateAddsTheFileForTheRelease() throws Exception {
        File feedback = new File(myFolder.getRoot(), "feedback.txt");
        String output = LauncherRun.run("operation=rfmupdate\n" + CL + "param.release=SR1\n"
                + "param.add=file:stubs/data/sample.rfm\nparam.feedbackfile=" + url(feedback) + "\n");
        assertTrue(output, output.contains("type=\"info\""));
        // The added file must appear byte-for-byte under target/test-rfm in a folder named after
        // the release, and the feedback file must report status=0.
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/sample.rfm").toPath()),
                Files.readAllBytes(new File("target/test-rfm/SR1/sample.rfm").toPath()));
        assertTrue(Files.readString(feedback.toPath()).contains("status=0"));
    }

    /**
     * Lists the distNames of the first cmData block only, in file order.
     */
    private static List<String> distNames(File file) throws Exception {
        List<String> names = new ArrayList<>();
        for (RAMLManagedObject object : new RAMLFile(file).getCMData().get(0).getMOs()) {
            names.add(object.getDistName());
        }
        return names;
    }
}
