/* Stand-in for the host framework's tree-view command handler: carries out a tree's save and print commands. */
package com.nokia.em.poseidon.gui.treeview;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

public class PTreeViewCommandHandlerImpl {
    /** Asks for a file and writes the node into it with the writer (the current writer when null). */
    public void handleSaveAction(PTreeViewFileWriter fileWriter, Component parentComponent, PAbstractNode node,
            String title, String siteName) {
        PTreeViewFileWriter writer = fileWriter != null ? fileWriter : PTreeViewFileWriterFactory.getCurrentWriter(0);
        String name = writer.getDefaultFileName();
        if (name == null) {
            StringBuilder builder = new StringBuilder();
            if (title != null && !title.isEmpty()) {
                builder.append(title.trim().replace(' ', '_')).append('_');
            }
            if (siteName != null && !siteName.isEmpty()) {
                builder.append(siteName.trim().replace(' ', '_')).append('_');
            }
            name = builder.append(new SimpleDateFormat("yyyyMMdd").format(new Date())).toString();
        }
        if (writer.getDefaultFileExt() != null && !name.endsWith("." + writer.getDefaultFileExt())) {
            name = name + "." + writer.getDefaultFileExt();
        }
        File file = PTreeViewFileSelector.selectFile(parentComponent,
                MessageFormat.format(writer.getFileChooserTitle(), title), name, writer.getDefaultFileExt());
        if (file == null) {
            return;
        }
        try {
            writer.writeTreeInfo(new FileOutputStream(file), node, title);
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("Saving to " + file + " failed", e);
            JOptionPane.showMessageDialog(parentComponent, file.getPath() + " cannot be written.", title,
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Prints the node with the printer (a new printer when null). */
    public void handlePrintAction(PTreeViewPrinter printer, PAbstractNode node, String title) {
        (printer != null ? printer : new PTreeViewPrinter()).print(node, title);
    }
}
