/*
 * Stand-in for the host framework's tree-view printer: prints the text of a tree, page by page, after the
 * print dialog.
 */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PTreeViewPrinter implements Printable {
    private final Font myFont = new Font(Font.MONOSPACED, Font.PLAIN, 9);
    private List<String> myLines = new ArrayList<>();

    /** Shows the print dialog and prints the node and everything below it; returns whether it was printed. */
    public boolean print(PAbstractNode node, String title) {
        myLines = PTreeViewFileWriterFactory.getCurrentWriter(0).getLines(node, title);
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setJobName(title == null ? "Tree" : title);
        job.setPrintable(this);
        try {
            if (job.printDialog()) {
                job.print();
                return true;
            }
        } catch (PrinterException | java.awt.HeadlessException e) {
            Logger.getLogger(getClass()).error("Printing " + title + " failed", e);
        }
        return false;
    }

    /** The lines of the last print request. */
    public List<String> getLines() {
        return new ArrayList<>(myLines);
    }

    public int print(Graphics graphics, PageFormat format, int pageIndex) {
        FontMetrics metrics = graphics.getFontMetrics(myFont);
        int lineHeight = metrics.getHeight();
        int linesPerPage = Math.max(1, (int) (format.getImageableHeight() / lineHeight));
        int first = pageIndex * linesPerPage;
        if (first >= myLines.size()) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g = (Graphics2D) graphics;
        g.translate(format.getImageableX(), format.getImageableY());
        g.clipRect(0, 0, (int) format.getImageableWidth(), (int) format.getImageableHeight());
        g.setFont(myFont);
        int y = metrics.getAscent();
        for (int i = first; i < Math.min(myLines.size(), first + linesPerPage); i++) {
            g.drawString(myLines.get(i), 0, y);
            y += lineHeight;
        }
        return PAGE_EXISTS;
    }
}
