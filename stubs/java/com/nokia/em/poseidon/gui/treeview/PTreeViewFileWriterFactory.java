/*
 * Stand-in for the host framework's tree-view writer factory: the writers in use, by index; index 0 is the
 * text writer.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.util.ArrayList;
import java.util.List;

public final class PTreeViewFileWriterFactory {
    private static final List<PTreeViewFileWriter> WRITERS = new ArrayList<>();

    static {
        WRITERS.add(new PTreeViewFileWriter());
    }

    private PTreeViewFileWriterFactory() {
    }

    /** The writer at the index; the text writer for an index with no writer. */
    public static synchronized PTreeViewFileWriter getCurrentWriter(int index) {
        return index >= 0 && index < WRITERS.size() && WRITERS.get(index) != null ? WRITERS.get(index) : WRITERS.get(0);
    }

    /** Puts a writer at the index. */
    public static synchronized void setCurrentWriter(int index, PTreeViewFileWriter writer) {
        while (WRITERS.size() <= index) {
            WRITERS.add(null);
        }
        WRITERS.set(index, writer);
    }
}
