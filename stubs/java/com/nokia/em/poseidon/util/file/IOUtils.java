/* Stand-in for the host framework's I/O helpers. */
package com.nokia.em.poseidon.util.file;

import java.io.Closeable;
import java.io.IOException;

public final class IOUtils {
    private IOUtils() {
    }

    /** Closes the stream, reader or writer, ignoring null and any IOException. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // nothing to do: the caller asked for a quiet close
            }
        }
    }
}
