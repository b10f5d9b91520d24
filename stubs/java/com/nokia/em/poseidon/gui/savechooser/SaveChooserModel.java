/*
 * Stand-in for the host framework's save-chooser model: what the save dialog starts with (title, folder,
 * file name, file filter), the validator for the chosen file, and the settings key under which the last
 * used folder is kept.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.util.PSettings;

import javax.swing.filechooser.FileFilter;

public class SaveChooserModel {
    private String myDialogTitle;
    private String myDefaultFileName;
    private String myDefaultPath = System.getProperty("user.home");
    private String mySettingsKey;
    private PSettings mySettings = PSettings.getInstance();
    private FileFilter myFileFilter;
    private SaveChooserDefaultValidator myFileValidator = new SaveChooserDefaultValidator();

    public String getDialogTitle() {
        return myDialogTitle;
    }

    public void setDialogTitle(String dialogTitle) {
        myDialogTitle = dialogTitle;
    }

    public String getDefaultFileName() {
        return myDefaultFileName;
    }

    public void setDefaultFileName(String defaultFileName) {
        myDefaultFileName = defaultFileName;
    }

    /** The folder used when no folder is stored under the settings key. */
    public String getDefaultPath() {
        return myDefaultPath;
    }

    public void setDefaultPath(String defaultPath) {
        myDefaultPath = defaultPath;
    }

    public String getSettingsKey() {
        return mySettingsKey;
    }

    public void setSettingsKey(String settingsKey) {
        mySettingsKey = settingsKey;
    }

    public PSettings getSettings() {
        return mySettings;
    }

    public void setSettings(PSettings settings) {
        mySettings = settings;
    }

    public FileFilter getFileFilter() {
        return myFileFilter;
    }

    public void setFileFilter(FileFilter fileFilter) {
        myFileFilter = fileFilter;
    }

    public SaveChooserDefaultValidator getFileValidator() {
        return myFileValidator;
    }

    public void setFileValidator(SaveChooserDefaultValidator fileValidator) {
        myFileValidator = fileValidator;
    }
}
