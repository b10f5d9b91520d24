/*
 * Starts the program as a separate java process with this JVM's runtime and class path, fixed
 * settings and device directories, and the given CL input, then waits for it to end. The public
 * methods differ only in where the transcript goes: run passes -clout to a temporary file, while
 * runToStandardOutput leaves it in the merged standard-output log. saveSnapshot builds a
 * savesnapshot input and hands it to run.
 */
package com.nokia.em.sitemgr;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs the program in a process of its own, as the launcher starts it for an operation that ends by
 * itself, and returns what the program sent to CL.
 */
public final class LauncherRun {
    private LauncherRun() {
    }

    /**
     * @param clInput the CL stand-in's input lines ("operation=…", "param.…=…"); "${cl.xml}" stands for
     *            the launcher's cl.xml
     * @return the CL transcript once the program has ended
     */
    public static String run(String clInput) throws Exception {
        File output = File.createTempFile("cloutput", ".txt");
        output.deleteOnExit();
        // Sends the process's standard output to a sibling file with .log appended, kept apart
        // from the transcript.
        run(clInput, new File(output.getPath() + ".log"), "-clout", output.getPath());
        return new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
    }

    /** Runs the program with its standard output and error into a file (the CL transcript too); returns the file's text. */
    public static String runToStandardOutput(String clInput) throws Exception {
        // No -clout is passed here, so the transcript ends up in this log along with everything
        // else.
        File output = File.createTempFile("stdout", ".txt");
        output.deleteOnExit();
        run(clInput, output);
        return Files.readString(output.toPath());
    }

    private static void run(String clInput, File log, String... arguments) throws Exception {
        File input = File.createTempFile("clinput", ".properties");
        input.deleteOnExit();
        Files.writeString(input.toPath(), clInput.replace("${cl.xml}", new File("stubs/cl/cl.xml").toURI().toString()));
        // Uses this JVM's standin.device.dir when it is set, so the process works on the device
        // state a run in this JVM left; otherwise it gets a fresh temporary directory.
        List<String> command = new ArrayList<>(List.of(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Dposeidon.settings.dir=target/test-settings", "-Dstandin.rfm.dir=target/test-rfm",
                "-Dstandin.device.dir=" + System.getProperty("standin.device.dir", Files.createTempDirectory("device").toString()),
                "-cp", System.getProperty("java.class.path"), SitemgrStarter.class.getName(),
                "-conffile", "stubs/conf/elements.xml", "-cl", input.getPath()));
        command.addAll(List.of(arguments));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
        // Closing the process's standard input gives it end of stream at once instead of an open
        // pipe.
        process.getOutputStream().close();
        // After 60 seconds the process is killed and the test fails with the log so far.
        if (!process.waitFor(60, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("The program did not end:\n" + Files.readString(log.toPath()));
        }
    }

    /**
     * A later start of the program, on the device state of this JVM's run if it has one: saves a snapshot of
     * the device's site data and configuration into the file, connecting as the user.
     */
    public static String saveSnapshot(String user, String password, File snapshot) throws Exception {
        // Passes the snapshot file as a URI, leaves notes and lnceldn empty, and asks only for the
        // sitedata and configuration modules.
        return run("operation=savesnapshot\nelements=stubs/cl/siteem-bts.xml\nparam.cl_xml_url=${cl.xml}\n"
                + "param.userName=" + user + "\nparam.passWord=" + password + "\nparam.snapshotfilename="
                + snapshot.toURI() + "\nparam.logcoverage=ALL\nparam.notesfile=\nparam.notes=\nparam.cancelAfter=0\n"
                + "param.lnceldn=\nparam.modules=sitedata,configuration\n");
    }
}
