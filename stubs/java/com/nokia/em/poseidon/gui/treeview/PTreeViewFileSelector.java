/* Stand-in for the host framework's tree-view file selector: asks the user where to save a tree's text. */
package com.nokia.em.poseidon.gui.treeview;

import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class PTreeViewFileSelector {
    private PTreeViewFileSelector() {
    }

    /**
     * Shows a save dialog with the default name; the extension is added when missing and replacing an
     * existing file must be confirmed. Returns the file, or null when the user cancels.
     */
    public static File selectFile(Component parent, String title, String defaultFileName, String extension) {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle(title);
        if (extension != null && !extension.isEmpty()) {
            PFileFilter filter = new PFileFilter(extension, extension.toUpperCase() + " (*." + extension + ")");
            chooser.addChoosableFileFilter(filter);
            chooser.setFileFilter(filter);
        }
        if (defaultFileName != null) {
            chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), defaultFileName));
        }
        while (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            if (extension != null && !extension.isEmpty()
                    && !file.getName().toLowerCase().endsWith("." + extension.toLowerCase())) {
                file = new File(file.getPath() + "." + extension);
            }
            PFileUtils.FileState state = PFileUtils.canWriteTo(file);
            if (state == PFileUtils.FileState.NEW) {
                return file;
            }
            if (state == PFileUtils.FileState.EXISTS) {
                String question = file.getName() + " already exists.\nDo you want to replace it?";
                if (JOptionPane.showConfirmDialog(parent, question, title,
                        JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                    return file;
                }
            } else {
                JOptionPane.showMessageDialog(parent, file.getPath() + " cannot be written.", title,
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        return null;
    }
}
