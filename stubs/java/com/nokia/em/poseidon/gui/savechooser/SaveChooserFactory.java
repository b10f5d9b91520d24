/* Stand-in for the host framework's save-chooser factory: a controller with its save view. */
package com.nokia.em.poseidon.gui.savechooser;

import java.awt.Component;

public final class SaveChooserFactory {
    private SaveChooserFactory() {
    }

    /** A save-chooser controller whose dialog is shown over the parent (which may be null). */
    public static SaveChooserController createFileChooserController(Component parent) {
        SaveChooserController controller = new SaveChooserController();
        SaveChooserView view = new SaveChooserView(controller);
        view.setDialogParent(parent);
        controller.setView(view);
        return controller;
    }
}
