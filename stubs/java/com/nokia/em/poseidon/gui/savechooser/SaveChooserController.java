/*
 * Stand-in for the host framework's save-chooser controller: shows the save view until the user chooses a
 * file that the validator accepts and that may be written, and remembers the chosen folder in the user
 * settings under the model's settings key.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileFilter;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.util.Objects;

import javax.swing.filechooser.FileFilter;

public class SaveChooserController extends ControllerBase {
    /** True once a file has been chosen and accepted in selectFile. */
    protected boolean myIsFileSelected;
    private File myChosenFile;

    public SaveChooserController() {
        myModel = new SaveChooserModel();
    }

    @Override
    public SaveChooserModel getModel() {
        return (SaveChooserModel) myModel;
    }

    /** Showing the controller first brings the model's values into the view. */
    @Override
    public void setVisible(boolean visible) {
        if (visible && myView instanceof SaveChooserView && !myView.isDisposed()) {
            ((SaveChooserView) myView).applyModel();
        }
        super.setVisible(visible);
    }

    /** Shows the save dialog in the last used folder; returns the chosen file, or null when cancelled. */
    public File selectFile() {
        return selectFile(restoreFileLocation());
    }

    /** Shows the save dialog starting at the given path until a file is accepted or the user cancels. */
    protected File selectFile(String oldFile) {
        String start = oldFile;
        while (!myIsFileSelected && myView instanceof SaveChooserView && !myView.isDisposed()) {
            SaveChooserView view = (SaveChooserView) myView;
            myChosenFile = null;
            if (!view.requestFile(start == null ? null : new File(start))) {
                break;
            }
            File file = myChosenFile != null ? myChosenFile : view.getSelectedFile();
            if (file == null) {
                break;
            }
            file = addExtension(file, view.getFileFilter());
            start = file.getAbsoluteFile().getParent();
            String oldDefault = getModel().getDefaultFileName();
            if (!view.checkSelection(file)) {
                // the validator may have corrected the default name: offer that one next
                File corrected = Objects.equals(oldDefault, getModel().getDefaultFileName()) ? null
                        : view.resolveDefaultFileName();
                view.setSelectedFile(corrected != null ? corrected : file);
                continue;
            }
            if (view.confirmFileState(file, PFileUtils.canWriteTo(file))) {
                myChosenFile = file;
                myIsFileSelected = true;
            } else {
                view.setSelectedFile(file);
            }
        }
        if (myIsFileSelected) {
            myIsFileSelected = false;
            storeFileLocation(myChosenFile);
            return myChosenFile;
        }
        return null;
    }

    /** Called by the view with the file the user approved, or null. */
    public void fileSelected(File selectedFile) {
        myChosenFile = selectedFile;
    }

    /** Remembers the file's folder under the settings key. */
    protected void storeFileLocation(File file) {
        SaveChooserModel model = getModel();
        File folder = file == null ? null : file.getAbsoluteFile().getParentFile();
        if (model.getSettingsKey() != null && folder != null) {
            PSettings settings = model.getSettings() != null ? model.getSettings() : PSettings.getInstance();
            settings.set(model.getSettingsKey(), folder.getPath());
            settings.save();
        }
    }

    /** The folder stored under the settings key when it still exists, else the model's default folder. */
    protected String restoreFileLocation() {
        SaveChooserModel model = getModel();
        if (model.getSettingsKey() != null) {
            PSettings settings = model.getSettings() != null ? model.getSettings() : PSettings.getInstance();
            String stored = settings.get(model.getSettingsKey(), (String) null);
            if (stored != null && new File(stored).isDirectory()) {
                return stored;
            }
        }
        return model.getDefaultPath() != null ? model.getDefaultPath() : System.getProperty("user.home");
    }

    private static File addExtension(File file, FileFilter filter) {
        if (filter instanceof PFileFilter) {
            PFileFilter fileFilter = (PFileFilter) filter;
            if (!fileFilter.getExtension().isEmpty() && !fileFilter.hasExtension(file.getName())) {
                return new File(file.getPath() + "." + fileFilter.getExtension());
            }
        }
        return file;
    }
}
