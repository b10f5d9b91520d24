package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.widgets.text.TimestampFormatter;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Write the commissioning (configuration and info) leaf node values to report.
 */
public class CommissionReportWriter {

    /** Max length of the line **/
    private int maxLineLength = 72;
    /** Indentation of the children nodes in spaces **/
    private static final int CHILD_INDENTATION = 2;

    /** The writer to use. */
    private PrintWriter myWriter;

    /** Text to describe the commissioning state. */
    private String myTitle;
    /** Node to traverse. */
    private PAbstractNode myNode;

    /**
     * Stream commissioning (configuration and info) leaf node values to the specified output stream.
     * 
     * The tree is visited in top-down manner.
     * 
     * @param out
     *            The output stream the nodes text representations should be streamed to.
     * @param block
     *            The block to use as root node for this operation.
     * @param theTitle
     *            The title text to use for this report.
     */
    public void writeTreeInfo(OutputStream out, PAbstractNode block, String theTitle) {

        try {
            // Output is UTF-8. If that encoding were unsupported, the writer falls back to the
            // platform default charset and writes no BOM.
            myWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(out, "UTF-8")));
            // check if file is empty. If empty write BOM to mark the file as UTF-8
            long fileSize = getFileSize(out);
            // The BOM is written only into an empty file. Non-file streams report -1 and get no
            // BOM, and appending to an existing file never adds a second BOM mid-file.
            if (fileSize == 0) {
                myWriter.print('\ufeff');
            }
        } catch (UnsupportedEncodingException e) {
            myWriter = new PrintWriter(out);
        }
        myNode = block;
        myTitle = theTitle;
        // The separator width is at least 72 and grows to the longest title or value line.
        // maxLineLength only ever increases, so a reused instance keeps the widest width of
        // earlier reports.
        maxLineLength = Math.max(maxLineLength, calculateMaxLineLength(myNode, 0 - CHILD_INDENTATION));
        writeHeader();
        // The root node's monitor is held during the walk, excluding any other code that
        // synchronizes on the same node.
        synchronized (myNode) {
            writeTreeNode(myNode, 0 - CHILD_INDENTATION);
        }
        writeFooter();

        myWriter.flush();
        // Closing the PrintWriter also closes the caller's stream.
        myWriter.close();

    }

    /**
     * Gets the size of the FileOutputStream.
     * 
     * @param out
     *            the stream.
     * @return the file size or -1 if size cannot be determined.
     */
    private long getFileSize(OutputStream out) {
        // -1 marks a non-file stream; the caller treats it as not empty.
        long fileSize = -1;
        if (out instanceof FileOutputStream) {
            FileOutputStream fos = (FileOutputStream) out;
            try {
                fileSize = fos.getChannel().size();
            } catch (IOException e) {
                // A failure reading the channel size is rethrown unchecked.
                throw new IllegalArgumentException("Invalid output stream");
            }
        }
        return fileSize;
    }

    /*
     * To calculate how many characters need to be printed out we traverse through the tree nodes and compare the length of every line.
     */
    private int calculateMaxLineLength(PAbstractNode node, int levelIndent) {

        int myLineLength = 0;
        // Levels 0 and 1 must be PTitleNode and level 2 must be PLeafNode, or the casts throw.
        // Other levels add nothing. This switch must mirror writeTreeNode so the measured width
        // matches the printed lines.
        switch (node.getLevel()) {
        case 0:
        case 1:
            // should not write dummy root
            if (!((PTitleNode) node).getTitle().equals("DUMMY_ROOT")) {
                // For example, title "Radio" at indent 2 measures 7. The root starts at indent -2,
                // which yields no spaces.
                myLineLength = Math.max(myLineLength, (getIndentation(levelIndent) + ((PTitleNode) node).getTitle()).length());
            }
            PAbstractNode[] children = null;
            children = ((PTitleNode) node).getChildren();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    myLineLength = Math.max(myLineLength, calculateMaxLineLength(children[i], levelIndent + CHILD_INDENTATION));
                }
            }
            break;

        case 2: // Nodelevel leaf
            // Read leaf technical values
            Object[] values = ((PLeafNode) node).getSaveFormat();
            if (values != null) {
                for (int i = 0; i < values.length; i++) {
                    // String concatenation measures a null value as "null", just as writeTreeNode
                    // prints it.
                    myLineLength = Math.max(myLineLength, (getIndentation(levelIndent) + values[i]).length());
                }
            }
            break;

        default:
        }
        return myLineLength;
    }

    /**
     * Calculate indentation text.
     * 
     * @param indentation
     *            Number of spaces to insert
     * @return the embedded string
     */
    protected String getIndentation(int indentation) {
        StringBuilder s = new StringBuilder();
        // Zero or negative indentation gives an empty string.
        for (int i = 0; i < indentation; i++) {
            s.append(" ");
        }
        return s.toString();
    }

    /**
     * Write a line of *'s.
     */
    protected void writeSeparatorLine(int indent) {
        for (int i = 0; i < maxLineLength; i++) {
            // The leading indent columns are spaces, so stars end at maxLineLength. With indent 2
            // and width 72, that gives 2 spaces and 70 stars.
            if (i >= indent) {
                myWriter.print("*");
            } else {
                myWriter.print(" ");
            }
        }
        myWriter.println();
    }

    /**
     * Write an object in tree order (DFS)
     */
    protected void writeTreeNode(PAbstractNode node, final int indentation) {

        switch (node.getLevel()) {
        case 0:
        case 1:
            // should not write dummy root
            if (!((PTitleNode) node).getTitle().equals("DUMMY_ROOT")) {
                myWriter.println();
                writeSeparatorLine(indentation);
                myWriter.println(getIndentation(indentation) + ((PTitleNode) node).getTitle());
                writeSeparatorLine(indentation);
            }
            PAbstractNode[] children = null;
            children = ((PTitleNode) node).getChildren();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    writeTreeNode(children[i], indentation + CHILD_INDENTATION);
                }
            }
            break;

        case 2: // Nodelevel leaf
            // Read leaf technical values
            Object[] values = ((PLeafNode) node).getSaveFormat();
            if (values != null) {
                // Each leaf's values are preceded by a blank line. A leaf with null values writes
                // nothing.
                myWriter.println();
                for (int i = 0; i < values.length; i++) {
                    myWriter.println(getIndentation(indentation) + values[i]);
                }
            }
            break;

        default:
        }

    }

    /**
     * Write header information
     */
    protected void writeHeader() {
        writeSeparatorLine(0);

        // Construct header string
        final String ts = TimestampFormatter.getShortFormatter().format(new Date(System.currentTimeMillis()));
        // The header and footer text are not measured by calculateMaxLineLength, so they can be
        // longer than the separator lines.
        final String s = myTitle + " " + ts;

        myWriter.println(s);
        writeSeparatorLine(0);
    }

    /**
     * Write footer information
     */
    protected void writeFooter() {
        myWriter.println();
        writeSeparatorLine(0);
        // The footer text comes from the bundle, with the report title substituted as {0}.
        String s = MessageFormat.format(I18n.getI18n().getBundle(getClass()).getString("CommissioningReportWriter.Footer"), new Object[] { myTitle });
        myWriter.println(s);
        writeSeparatorLine(0);
    }
}
