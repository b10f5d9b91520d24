/*
 * Stand-in for the host framework's save-chooser view: a save-type file chooser that is an MVC view. It is
 * shown in its own modal dialog, or in a dialog set by a subclass, and asks the user to confirm
 * overwriting or explains why a file cannot be written.
 */
package com.nokia.em.poseidon.gui.savechooser;

import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.mvc.ViewListeners;
import com.nokia.em.poseidon.gui.common.file.AccessoryFileChooser;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.util.EventObject;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public class SaveChooserView extends AccessoryFileChooser implements View {
    private final ViewListeners myListeners = new ViewListeners();
    private boolean myDisposed;
    private JDialog myDialog;
    private Component myDialogParent;
    private String mySettingsKey;

    public SaveChooserView(SaveChooserController controller) {
        super();
        setDialogType(SAVE_DIALOG);
        setController(controller);
    }

    /** Key under which the dialog's bounds are kept in the user settings. */
    public void setSettingsKey(String settingsKey) {
        mySettingsKey = settingsKey;
    }

    public String getSettingsKey() {
        return mySettingsKey;
    }

    /** The component the save dialog is shown over. */
    public void setDialogParent(Component parent) {
        myDialogParent = parent;
    }

    /** A dialog that holds this chooser and is shown instead of the chooser's own dialog. */
    protected void setDialog(JDialog dialog) {
        myDialog = dialog;
    }

    protected JDialog getDialog() {
        return myDialog;
    }

    /** The model of the controller, or null. */
    protected SaveChooserModel getSaveModel() {
        return getController() instanceof SaveChooserController
                ? ((SaveChooserController) getController()).getModel() : null;
    }

    /** Sets title, file filter, folder and file name from the controller's model. */
    public void applyModel() {
        SaveChooserModel model = getSaveModel();
        if (model == null) {
            return;
        }
        if (model.getDialogTitle() != null) {
            setDialogTitle(model.getDialogTitle());
        }
        if (model.getFileFilter() != null) {
            resetChoosableFileFilters();
            setAcceptAllFileFilterUsed(false);
            addChoosableFileFilter(model.getFileFilter());
            setFileFilter(model.getFileFilter());
        }
        setCurrentDirectory(new File(((SaveChooserController) getController()).restoreFileLocation()));
        File defaultFile = resolveDefaultFileName();
        if (defaultFile != null) {
            setSelectedFile(defaultFile);
        }
    }

    /**
     * Shows the save dialog, starting in the given folder (or the folder of the given file); blocks until
     * the user approves or cancels. Tells the controller the chosen file (null when cancelled) and returns
     * whether a file was approved.
     */
    public boolean requestFile(File startDir) {
        File selected = getSelectedFile();
        if (startDir != null) {
            setCurrentDirectory(startDir.isDirectory() ? startDir : startDir.getParentFile());
        }
        if (selected != null) {
            setSelectedFile(new File(getCurrentDirectory(), selected.getName()));
        }
        boolean approved;
        if (myDialog != null) {
            boolean[] result = new boolean[1];
            ActionListener listener = e -> {
                result[0] = APPROVE_SELECTION.equals(e.getActionCommand());
                myDialog.setVisible(false);
            };
            addActionListener(listener);
            try {
                myDialog.setModal(true);
                myDialog.setVisible(true);
            } finally {
                removeActionListener(listener);
            }
            approved = result[0];
        } else {
            try {
                approved = showSaveDialog(myDialogParent) == APPROVE_OPTION;
            } catch (HeadlessException e) {
                approved = false;
            }
        }
        File file = approved ? getSelectedFile() : null;
        if (getController() instanceof SaveChooserController) {
            ((SaveChooserController) getController()).fileSelected(file);
        }
        return approved && file != null;
    }

    /** The model's default file name in the current folder, or null when there is no default name. */
    protected File resolveDefaultFileName() {
        SaveChooserModel model = getSaveModel();
        String name = model == null ? null : model.getDefaultFileName();
        return name == null || name.isEmpty() ? null : new File(getCurrentDirectory(), name);
    }

    /** Runs the model's validator on the file; a refusal with messages is shown to the user. */
    protected boolean checkSelection(File file) {
        SaveChooserModel model = getSaveModel();
        SaveChooserDefaultValidator validator = model == null ? null : model.getFileValidator();
        if (validator == null || validator.validateSelection(file)) {
            return true;
        }
        showValidationMessage(validator.getMessageMap());
        return false;
    }

    /** Shows the header and text a validator left for the user. */
    public void showValidationMessage(Map<String, String> messages) {
        String header = messages.get(SaveChooserDefaultValidator.HEADER_KEY);
        String body = messages.get(SaveChooserDefaultValidator.BODY_KEY);
        if (header != null || body != null) {
            JOptionPane.showMessageDialog(getMessageParent(), body == null ? header : body,
                    header == null ? getDialogTitle() : header, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Whether the file may be written: a new file may, an existing one only if the user agrees to
     * replace it; otherwise the user is told why not.
     */
    public boolean confirmFileState(File file, PFileUtils.FileState state) {
        switch (state) {
            case NEW:
                return true;
            case EXISTS:
                return JOptionPane.showConfirmDialog(getMessageParent(),
                        file.getName() + " already exists.\nDo you want to replace it?", getDialogTitle(),
                        JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.YES_OPTION;
            case READ_ONLY:
                return refuse(file.getName() + " is read-only.");
            case DIRECTORY:
                return refuse(file.getName() + " is a folder.");
            case INVALID_NAME:
                return refuse(file.getName() + " is not a valid file name.");
            default:
                return refuse("The folder " + file.getAbsoluteFile().getParent() + " cannot be written.");
        }
    }

    private boolean refuse(String message) {
        JOptionPane.showMessageDialog(getMessageParent(), message, getDialogTitle(), JOptionPane.ERROR_MESSAGE);
        return false;
    }

    private Component getMessageParent() {
        return myDialog != null ? myDialog : myDialogParent != null ? myDialogParent : this;
    }

    /** The chooser's own dialog takes the bounds stored under the settings key and stores them when hidden. */
    @Override
    protected JDialog createDialog(Component parent) {
        JDialog dialog = super.createDialog(parent);
        String key = mySettingsKey;
        if (key != null) {
            PSettings settings = PSettings.getInstance();
            int width = settings.get(key + ".dialog.width", -1);
            int height = settings.get(key + ".dialog.height", -1);
            if (width > 0 && height > 0) {
                dialog.setSize(width, height);
                dialog.setLocationRelativeTo(parent);
            }
            dialog.addComponentListener(new ComponentAdapter() {
                @Override
                public void componentHidden(ComponentEvent e) {
                    settings.set(key + ".dialog.width", dialog.getWidth());
                    settings.set(key + ".dialog.height", dialog.getHeight());
                }
            });
        }
        return dialog;
    }

    public Controller getController() {
        return myListeners.getController();
    }

    public void setController(Controller controller) {
        myListeners.setController(controller);
    }

    public void addGuiListener(GuiListener listener) {
        myListeners.add(listener);
    }

    public void removeGuiListener(GuiListener listener) {
        myListeners.remove(listener);
    }

    /** Hands the event to every GUI listener. */
    protected void fireGuiEvent(EventObject event) {
        myListeners.fire(event);
    }

    public boolean isShown() {
        return isShowing();
    }

    public void showRequest() {
        setVisible(true);
    }

    public void hideRequest() {
        setVisible(false);
    }

    public void dispose() {
        myDisposed = true;
        myListeners.clear();
    }

    public boolean isDisposed() {
        return myDisposed;
    }
}
