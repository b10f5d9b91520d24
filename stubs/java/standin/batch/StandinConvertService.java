/*
 * Stand-in for the SCF convert service that a common project of the host system hands in (the
 * ConvertService the convert operation asks the runtime for; registered as a service).
 * convertScf reads the input SCF with the RAML framework and writes it out again through it (as
 * RAML, one managedObject per element, indented, the raml attributes, cmData blocks, headers and
 * DOCTYPE kept); an input that is not RAML is refused. backupScf copies the SCF byte for byte.
 * Locations are file: URLs or plain paths. Every failure is an IOException whose message says what
 * went wrong (the convert operation reports that message to the launcher); the output file is
 * written whole or not at all, and an output that is the input itself is refused.
 */
package standin.batch;

import com.nokia.em.poseidon.frameworks.raml.RAMLFile;
import com.nokia.em.sitemgr.services.cladapter.ConvertService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.apache.log4j.Logger;
import org.xml.sax.SAXException;

public class StandinConvertService implements ConvertService {

    private final Logger myLogger = Logger.getLogger(getClass());

    @Override
    public void start() {
        myLogger.debug("Convert service started");
    }

    @Override
    public void stop() {
        myLogger.debug("Convert service stopped");
    }

    @Override
    public void convertScf(String inputFile, String outputFile) throws IOException {
        File input = Locations.existingFile(inputFile, "input SCF");
        File output = Locations.toFile(outputFile, "output SCF");
        refuseSameFile(input, output);
        final RAMLFile raml;
        try {
            raml = new RAMLFile(input);
        } catch (SAXException e) {
            throw new IOException("The input SCF " + input.getPath() + " is not a RAML file: " + e.getMessage(), e);
        }
        Locations.writeWhole(output, raml::writeTo);
        myLogger.info("SCF " + input.getPath() + " converted to " + output.getPath() + " ("
                + raml.getCMData().size() + " cmData)");
    }

    @Override
    public void backupScf(String inputScfLocation, String outputFile) throws IOException {
        File input = Locations.existingFile(inputScfLocation, "input SCF");
        File output = Locations.toFile(outputFile, "backup file");
        refuseSameFile(input, output);
        Locations.writeWhole(output, out -> Files.copy(input.toPath(), out));
        myLogger.info("SCF " + input.getPath() + " backed up to " + output.getPath());
    }

    private static void refuseSameFile(File input, File output) throws IOException {
        if (output.exists() && Files.isSameFile(input.toPath(), output.toPath())) {
            throw new IOException("The output " + output.getPath() + " is the input file itself");
        }
    }
}
