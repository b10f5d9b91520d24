package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTreeViewCommandHandlerImpl;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileSelector;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriter;
import com.nokia.em.poseidon.gui.treeview.PTreeViewFileWriterFactory;
import com.nokia.em.poseidon.util.file.PFileFilter;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * Tree view command handler whose save action validates the characters of the chosen file name.
 */
public class FileNameValidatorHandlerImpl extends PTreeViewCommandHandlerImpl {

    /**
     * Settings key under which the save chooser remembers the last chosen file location.
     */
    private static final String SETTINGS_KEY_SAVING_FILE = "TreeInfoFile";

    /**
     * Executes save action (command) by opening file chooser dialog and allowing user to locate place for saving all the
     * content of the specified node.
     *
     * @param fileWriter Current file writer.
     * @param parentComponent Dialog parent or <code>null</code>
     * @param node Current node.
     * @param title Dialog title.
     * @param siteName Site Name, if any
     */
    public void handleSaveAction(PTreeViewFileWriter fileWriter, Component parentComponent, PAbstractNode node, String title, String siteName) {
        String saveTitle;
        String reportHeader;
        PTreeViewFileWriter treeViewWriter = fileWriter;
        ResourceBundle resourceBundle = I18n.getI18n().getBundle(PTreeViewFileSelector.class);
        saveTitle = reportHeader = title;
        // The dummy root gets a prefixed title. The report header lower-cases only the title part,
        // e.g. title "Site_A" gives the prefix plus "site_a".
        if ("DUMMY_ROOT".equals(node.getTitle())) {
            saveTitle = resourceBundle.getString("Save_Site_Information_Prefix") + title;
            reportHeader = resourceBundle.getString("Save_Site_Information_Prefix") + title.toLowerCase();
        }
        // Without a supplied writer, the factory's current writer 0 is used.
        if (fileWriter == null) {
            treeViewWriter = PTreeViewFileWriterFactory.getCurrentWriter(0);
        }
        // Both format arguments are the txt extension that the filter below also uses.
        Object[] param = { "txt", "txt" };
        String description = MessageFormat.format(resourceBundle.getString("SaveFileChooser.File_Description"), param);

        //Create simple dialog controller
        SaveChooserController saveController = SimpleSaveChooserDialog.getFileNameCharacterValidatorController(MessageFormat
                .format(treeViewWriter.getFileChooserTitle(), removeUnderLine(saveTitle)), createFileName(treeViewWriter.getDefaultFileName(), treeViewWriter
                .getDefaultFileExt(), removeSpaces(saveTitle), removeSpaces(siteName)), new PFileFilter("txt", description), SETTINGS_KEY_SAVING_FILE, parentComponent);
        // The dialog must be shown before selectFile reads the user's choice.
        saveController.setVisible(true);
        // null means no file was chosen, and nothing is written.
        File file = saveController.selectFile();
        if (file == null) {
            return;
        }
        // If the file cannot be opened, the failure is only logged and the save is abandoned.
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);

        } catch (Exception exception) {
            Logger.getLogger(getClass()).error("Failure in opening output stream", exception);
            return;
        }
        // The open stream is handed to the writer; this method never closes it.
        treeViewWriter.writeTreeInfo(outputStream, node, removeUnderLine(reportHeader));
    }

    /**
     * Returns a copy of the string, with underline characters replaced by spaces.
     * @param str String to replace _ in.
     * @return the string, with _ replaced by spaces.
     */
    private String removeUnderLine(String str) {
        // null passes through unchanged.
        if (str == null) {
            return str;
        }
        return str.replace("_", " ");
    }

    /**
     * Returns a copy of the string, with all spaces removed.
     * @param str String to remove spaces
     * @return the string, with spaces removed.
     */
    private String removeSpaces(String str) {
        // null passes through unchanged. Inner spaces are removed as well, e.g. " Site A " gives
        // "SiteA".
        if (str == null) {
            return str;
        }
        return str.trim().replace(" ", "");
    }

    /**
     * Creates default file name. The current date is also included in that name.
     */
    private String createFileName(String defName, String defExt, String treeViewTitle, String siteName) {
        // A default name from the writer takes precedence and gets no date.
        if (defName != null) {
            return (defExt == null) ? defName : defName + "." + defExt;
        }
        // The name is title, site and today's date as yyyyMMdd, joined by "_", e.g.
        // "TreeInfo_SiteA_" followed by the date and ".txt".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        StringBuffer fileName = new StringBuffer();
        // A null part is skipped together with its "_". An empty string is not skipped, so an
        // empty site name still adds a "_".
        if (treeViewTitle != null) {
            fileName.append(treeViewTitle + "_");
        }

        if (siteName != null) {
            fileName.append(siteName + "_");
        }

        fileName.append(dateFormat.format(new Date()));

        if (defExt != null) {
            fileName.append("." + defExt);

        }
        return fileName.toString();
    }
}
