/*
 * Runs the whole program inside the test JVM. The constructor writes the CL input to a temporary
 * properties file, sets the system properties and standard input the start reads, and calls
 * SitemgrStarter.main with fixed -conffile, -cl and -clout arguments. Afterwards, send feeds lines
 * to the program's standard input, output and waitFor poll the transcript file the program writes,
 * and shownFrame waits for the main window.
 */
package com.nokia.em.sitemgr;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;

/**
 * Starts the program in this JVM the way the launcher does, with the CL stand-in reading the given
 * operation, and reads what the program sends to CL. The host is process-wide: one run per test JVM.
 */
public final class HostRun {
    private final File myClOutput;
    /**
     * Connected to System.in in the constructor, so every send reaches the program as standard
     * input.
     */
    private final PipedOutputStream myClInput = new PipedOutputStream();

    /**
     * @param clInput the CL stand-in's input lines ("operation=…", "param.…=…")
     * @param arguments further command-line arguments
     */
    public HostRun(String clInput, String... arguments) throws Exception {
        this(clInput, new File("stubs/conf/elements.xml"), arguments);
    }

    /**
     * @param elements the element plug-ins' configuration file
     */
    public HostRun(String clInput, File elements, String... arguments) throws Exception {
        File input = File.createTempFile("clinput", ".properties");
        input.deleteOnExit();
        try (Writer writer = new FileWriter(input)) {
            // Replaces ${cl.xml} with the file URI of stubs/cl/cl.xml, resolved against the
            // working directory.
            writer.write(clInput.replace("${cl.xml}", new File("stubs/cl/cl.xml").toURI().toString()));
        }
        System.setProperty("poseidon.noexit", "true");
        // Keeps a settings directory given from outside; otherwise target/test-settings is used.
        if (System.getProperty("poseidon.settings.dir") == null) {
            System.setProperty("poseidon.settings.dir", new File("target/test-settings").getAbsolutePath());
        }
        // Each run gets a fresh temporary device directory.
        System.setProperty("standin.device.dir", Files.createTempDirectory("device").toString());
        System.setIn(new PipedInputStream(myClInput));
        myClOutput = File.createTempFile("cloutput", ".txt");
        myClOutput.deleteOnExit();
        // Six fixed arguments come first and the caller's follow: with two extra arguments the
        // array has 8 slots, and they land at 6 and 7.
        String[] args = new String[arguments.length + 6];
        args[0] = "-conffile";
        args[1] = elements.getPath();
        args[2] = "-cl";
        args[3] = input.getPath();
        args[4] = "-clout";
        args[5] = myClOutput.getPath();
        System.arraycopy(arguments, 0, args, 6, arguments.length);
        SitemgrStarter.main(args);
    }

    /** Everything CL has got so far. */
    public String output() {
        try {
            return new String(Files.readAllBytes(myClOutput.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until CL has got the line; returns all CL has got. */
    public String waitFor(String line) throws InterruptedException {
        // Polls up to 300 times with 50 ms pauses, about 15 seconds. The returned text is read
        // again, so it may hold lines that came after the match.
        for (int i = 0; i < 300; i++) {
            if (output().contains(line)) {
                return output();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("CL never got: " + line + "\n" + output());
    }

    /** Sends CL a message, as typed on the CL stand-in's input. */
    public void send(String message) throws IOException {
        myClInput.write((message + "\n").getBytes(StandardCharsets.UTF_8));
        myClInput.flush();
    }

    /** The main window, once it shows (null if it does not within a few seconds). */
    public JFrame shownFrame() throws InterruptedException {
        JFrame frame = PoseidonRuntime.getRuntime().getService(UserInterface.class).getFrame();
        // Waits up to 100 pauses of 50 ms, about 5 seconds.
        for (int i = 0; i < 100 && !frame.isShowing(); i++) {
            Thread.sleep(50);
        }
        return frame.isShowing() ? frame : null;
    }
}
