package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserController;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserFactory;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserModel;
import com.nokia.em.poseidon.gui.savechooser.SaveChooserView;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.sitemgr.services.commission.FileNameCharacterValidator;

import java.awt.Component;

/**
 * Simple dialog
 *
 */
public final class SimpleSaveChooserDialog {

	private SimpleSaveChooserDialog() {}

    /**
     * Default SaveChooser dialog instance will be returned.
     * 
     * @param dialogTitle
     *            Title for the dialog
     * @param defaultFileName
     *            Default file name
     * @param fileFilter
     *            PFileFilter which will be initially selected in dialog
     * @param settingsKey
     *            The key under which latest file location will be remembered
     * @param parent
     *            Parent component of the dialog
     * @return SaveChooserController in the form of Simple Save Dialog
     */
    public static SaveChooserController getFileNameCharacterValidatorController(String dialogTitle, String defaultFileName, PFileFilter fileFilter, String settingsKey, Component parent) {
        // The dialog is only configured here; callers show it with setVisible and then read the
        // result with selectFile.
        SaveChooserController saveController = SaveChooserFactory.createFileChooserController(parent);

        SaveChooserModel model = saveController.getModel();
        model.setDialogTitle(dialogTitle);
        model.setDefaultFileName(defaultFileName);
        model.setFileFilter(fileFilter);
        // Every name the user enters is checked by FileNameCharacterValidator, which is built on
        // this same model.
        model.setFileValidator(new FileNameCharacterValidator(model));
        model.setSettingsKey(settingsKey);
        // The last location is stored in the shared PSettings under settingsKey, and the dialog
        // starts in the user home.
        model.setSettings(PSettings.getInstance());
        model.setDefaultPath(PoseidonRuntime.getRuntime().getUserHome());
        // The cast assumes the factory returns a SaveChooserView. The view's key is read from the
        // model, so this step must come after setSettingsKey.
        SaveChooserView saveView = (SaveChooserView) saveController.getView();
        saveView.setSettingsKey(model.getSettingsKey());
        return saveController;
    }
}
