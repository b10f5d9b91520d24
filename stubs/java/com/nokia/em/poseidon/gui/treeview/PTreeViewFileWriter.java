/*
 * Stand-in for the host framework's tree-view file writer: writes a tree as indented UTF-8 text, a header
 * with the title and time first. A node titled "DUMMY_ROOT" only groups its children and is not written.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class PTreeViewFileWriter {
    /** Title of a node that only groups the top-level nodes. */
    public static final String DUMMY_ROOT = "DUMMY_ROOT";
    private static final int INDENT = 2;

    /** Title pattern of the save dialog; {0} is the tree's title. */
    public String getFileChooserTitle() {
        return "Save {0}";
    }

    /** A fixed file name, or null to build one from the title and the date. */
    public String getDefaultFileName() {
        return null;
    }

    public String getDefaultFileExt() {
        return "txt";
    }

    /** Writes the node and everything below it to the stream, then closes the stream. */
    public void writeTreeInfo(OutputStream out, PAbstractNode node, String title) {
        try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8))) {
            for (String line : getLines(node, title)) {
                writer.println(line);
            }
            writer.flush();
            if (writer.checkError()) {
                Logger.getLogger(getClass()).error("Writing the tree " + title + " failed");
            }
        }
        try {
            out.close();
        } catch (IOException e) {
            Logger.getLogger(getClass()).debug("Closing the tree file failed", e);
        }
    }

    /** The text lines of the tree: the header, then one block per node. */
    public List<String> getLines(PAbstractNode node, String title) {
        List<String> lines = new ArrayList<>();
        String header = (title == null ? "" : title) + "  "
                + DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM).format(new Date());
        lines.add(header);
        lines.add(repeat('=', header.length()));
        if (node != null) {
            appendNode(lines, node, 0);
        }
        return lines;
    }

    /** Adds the node's lines at the indentation, then its children indented further. */
    protected void appendNode(List<String> lines, PAbstractNode node, int indent) {
        int childIndent = indent;
        if (node instanceof PLeafNode) {
            Object[] values = ((PLeafNode) node).getSaveFormat();
            for (int i = 0; values != null && i < values.length; i++) {
                lines.add(repeat(' ', indent) + values[i]);
            }
            return;
        }
        if (!DUMMY_ROOT.equals(node.getTitle())) {
            StringBuilder line = new StringBuilder(repeat(' ', indent)).append(node.getTitle());
            if (node instanceof PTitleNode && ((PTitleNode) node).getDataText() != null) {
                line.append(" (").append(((PTitleNode) node).getDataText()).append(')');
            }
            if (node.getLevel() == 0) {
                lines.add("");
            }
            lines.add(line.toString());
            if (node.getLevel() == 0) {
                lines.add(repeat(' ', indent) + repeat('-', line.length() - indent));
            }
            childIndent = indent + INDENT;
        }
        for (PAbstractNode child : node.getChildren()) {
            appendNode(lines, child, childIndent);
        }
    }

    private static String repeat(char c, int count) {
        return String.valueOf(c).repeat(Math.max(0, count));
    }
}
