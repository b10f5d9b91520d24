/*
 * Stand-in helper shared by the batch-operation services the host would hand in (convert, reorder,
 * RFM update): turns the file locations the launcher passes (a file: URL such as file:stubs/data/x.xml
 * or file:///tmp/x.xml, or a plain path) into local files, and writes files whole or not at all.
 */
package standin.batch;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;

final class Locations {

    /** Writes the content of a file to a stream. */
    interface Writer {
        void write(OutputStream out) throws IOException;
    }

    private Locations() {
    }

    /** The local file a location names; what names no local file is an IOException. */
    static File toFile(String location, String what) throws IOException {
        if (location == null || location.trim().isEmpty()) {
            throw new IOException("No " + what + " given");
        }
        String s = location.trim();
        if (s.regionMatches(true, 0, "file:", 0, 5)) {
            URL url;
            try {
                url = new URL(s);
            } catch (MalformedURLException e) {
                throw new IOException("The " + what + " " + s + " is not a valid file URL", e);
            }
            try {
                return new File(url.toURI());
            } catch (Exception e) {
                // Relative (file:dir/x) or with an authority: take the path as it stands.
                String path = URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8);
                String host = url.getHost();
                return new File(host == null || host.isEmpty() ? path : "//" + host + path);
            }
        }
        if (s.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:/.*")) {
            throw new IOException("The " + what + " " + s + " is not a local file");
        }
        return new File(s);
    }

    /** The file a location names, which must be an existing readable file. */
    static File existingFile(String location, String what) throws IOException {
        File file = toFile(location, what);
        if (!file.isFile()) {
            throw new IOException("The " + what + " " + file.getPath() + " does not exist or is not a file");
        }
        if (!file.canRead()) {
            throw new IOException("The " + what + " " + file.getPath() + " cannot be read");
        }
        return file;
    }

    /**
     * Writes the target through a temporary file next to it, then moves it into place, so a failed
     * write leaves any earlier file as it was. Missing parent folders are created.
     */
    static void writeWhole(File target, Writer writer) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create the folder " + parent.getPath());
        }
        Path temp = new File(parent, "." + target.getName() + "." + System.nanoTime() + ".part").toPath();
        try {
            try (OutputStream out = Files.newOutputStream(temp, StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE)) {
                writer.write(out);
            }
            try {
                Files.move(temp, target.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                Files.move(temp, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        } finally {
            Files.deleteIfExists(temp);
        }
    }
}
