/* Stand-in for the host framework's RAML helper: opening plan files for SAX and global RAML settings. */
package com.nokia.em.poseidon.frameworks.raml;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RAMLHelpper {
    private static final Map<String, Object> GLOBAL_PROPERTIES = new ConcurrentHashMap<>();

    private RAMLHelpper() {
    }

    /** A buffered stream of the file, for a SAX parser; the parser closes it. */
    public static InputStream resolveInputStreamForSAXParser(File file) throws IOException {
        return new BufferedInputStream(new FileInputStream(file));
    }

    /** Sets a setting shared by all RAML handling (e.g. "useOptimization"). */
    public static void setGlobalProperty(String name, Object value) {
        if (value == null) {
            GLOBAL_PROPERTIES.remove(name);
        } else {
            GLOBAL_PROPERTIES.put(name, value);
        }
    }
}
