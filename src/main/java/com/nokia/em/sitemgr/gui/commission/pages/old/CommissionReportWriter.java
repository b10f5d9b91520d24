package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;

import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Handles writing a commissioning report
 */
public class CommissionReportWriter 
{
    /**
     * Minimum report width. It only ever grows to fit the widest line and is not reset between
     * reports written by the same instance.
     */
    private int maxLineLength = 72;

    private final int CHILD_INDENTATION = 2;
    
    /**
     * The printwriter to write the report
     */
    private PrintWriter myWriter;

    /**
     * The title for the report
     */
    private String myTitle;

    /**
     * The rootnode of the treeview for the site to be reported
     */
    private PAbstractNode myNode;
    
    
    /**
     * Default constructor
     */
    public CommissionReportWriter() 
    {
        super ();
    }
    

    /**
     * Writes a tree report to the given <code>OutputStream</code>
     * @param theOutputStream the <code>OutputStream</code> to write the report to
     * @param theNode the root <code>PAbstractNode</code> of the treeview for the site to be reported
     * @param theTitle title for the commission report
     */
    public void writeTreeInfo (OutputStream theOutputStream, PAbstractNode theNode, String theTitle) 
    {
        // The writer closes the given stream when the report is finished.
        myWriter = new PrintWriter (theOutputStream);
        myNode = theNode;
        myTitle = theTitle;

        // Width must be known before the header, since separator lines use it. Starting at -2 puts
        // the root at no indent and its children at 0. Negative offsets indent by nothing.
        maxLineLength = Math.max(maxLineLength, calculateMaxLineLength(myNode, - CHILD_INDENTATION));
        writeHeader();

        // Locks the root while writing, so code that locks the same node cannot change the tree
        // mid-report. The width pass runs outside this lock.
        synchronized (myNode) {
            writeTreeNode (myNode, - CHILD_INDENTATION);
        }

        writeFooter();
        myWriter.flush();
        myWriter.close();
    }
    
    
    /**
     * Calculates the maximum length of the lines in the final report.
     * @param theNode TreeNode to write to the report
     * @param theOffset offset for indentation depth
     * @return maximum length of lines
     */
    private int calculateMaxLineLength (PAbstractNode theNode, int theOffset) 
    {
        int length = 0;

        // Select proper saveFormat() -method for each node
        switch (theNode.getLevel()) {
            case 0 :
            case 1 :
                if (!((PTitleNode) theNode).getTitle().equals ("DUMMY_ROOT")) {
                	length = Math.max(length, (getIndentation(theOffset) + ((PTitleNode) theNode).getTitle()).length());
                }

                PAbstractNode[] children = ((PTitleNode) theNode).getChildren();

                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        length = Math.max(length, calculateMaxLineLength(children[i], theOffset + CHILD_INDENTATION));
                    }
                }
                break;

            case 2 :
            	Object[] lines = ((PLeafNode) (Object) theNode).getSaveFormat();
            	if (lines != null) {
            		int num = lines.length;
            		for (int i=0; i<num; i++) {
            			length = Math.max(length, (getIndentation(theOffset) + lines[i]).length());
            		}
            	}
            	
            // Level 2 falls through to default, which only breaks.
            default :
               	break;
        }

        return length;
    }
    
    
    /**
     * Generates an indent string (spaces) of the given length
     * @param theOffset length of indent
     * @return spaces string
     */
    protected String getIndentation (int theOffset) 
    {
        StringBuilder string = new StringBuilder();

        for (int i = 0; i < theOffset; i++) {
            string.append(" ");
        }

        return string.toString();
    }
    

    /**
     * Writes a line to the final report separating nodes on the tree 
     * @param theOffset indentation offset of the current node
     */
    protected void writeSeparatorLine (int theOffset) 
    {
        // Spaces up to the offset, then stars to the full width: offset 2 at width 72 gives 2
        // spaces and 70 stars. A negative offset gives all stars.
        for (int i = 0; i < maxLineLength; i++) {
            if (i >= theOffset) {
            	myWriter.print("*");
            } else {
            	myWriter.print(" ");
            }
        }

        myWriter.println();
    }
    

    /**
     * Writes a treenode to the final report
     * @param theNode TreeNode to be written
     * @param theOffset indentation offset of the current node
     */
    protected void writeTreeNode (PAbstractNode theNode, int theOffset) 
    {
        // Select proper saveFormat() -method for each node
        switch (theNode.getLevel()) {
            case 0 :
            case 1 :
                // Must match the DUMMY_ROOT rule in calculateMaxLineLength so the measured widths
                // fit what is written.
                if (!((PTitleNode) theNode).getTitle().equals ("DUMMY_ROOT")) {
                	myWriter.println();
                	writeSeparatorLine(theOffset);
                	myWriter.println(getIndentation(theOffset) + ((PTitleNode) theNode).getTitle());
                	writeSeparatorLine(theOffset);
                }

                PAbstractNode[] children = ((PTitleNode) theNode).getChildren();

                if (children != null) {
                    for (int i = 0; i < children.length; i++) {
                        writeTreeNode (children[i], theOffset + CHILD_INDENTATION);
                    }
                }
                break;

            case 2 :
            	Object[] lines = ((PLeafNode) (Object) theNode).getSaveFormat();
            	if (lines != null) {
            		myWriter.println();
            		int num = lines.length;
            		for (int i=0; i<num; i++) {
            			myWriter.println(getIndentation(theOffset) + lines[i]);
            		}
            	}
            	
            default :
               	break;
        }
    }
    

    /**
     * Writes the header of the report comprising the title and date
     */
    protected void writeHeader() 
    {
        writeSeparatorLine (0);
        Date date = new Date (System.currentTimeMillis());
        // The date uses the default locale's medium style.
        String header = myTitle + " " + DateFormat.getDateInstance (DateFormat.MEDIUM).format (date);
        myWriter.println (header);
        writeSeparatorLine (0);
    }
    

    /**
     * Writes the footer of the report
     */
    protected void writeFooter() 
    {
        myWriter.println();
        writeSeparatorLine (0);
        Object[] args = new Object[] {myTitle};
        // The bundle is looked up by the runtime class, so a subclass reads its own bundle.
        String footer = MessageFormat.format(I18n.getI18n().getBundle(this.getClass()).getString("CommissioningReportWriter.Footer"), args);
        myWriter.println (footer);
        writeSeparatorLine (0);
    }
}
