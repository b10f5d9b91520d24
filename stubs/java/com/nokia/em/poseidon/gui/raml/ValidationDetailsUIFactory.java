/* Stand-in for the host framework's validation-details factory: a controller with its details dialog. */
package com.nokia.em.poseidon.gui.raml;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

public final class ValidationDetailsUIFactory {
    private static final ValidationDetailsUIFactory INSTANCE = new ValidationDetailsUIFactory();

    private ValidationDetailsUIFactory() {
    }

    public static ValidationDetailsUIFactory getInstance() {
        return INSTANCE;
    }

    /** A controller whose view is a details dialog with the title, owned by the parent's window. */
    public ValidationDetailsController createControllerWithDialog(Component parent, String title) {
        Window owner = parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        ValidationDetailsController controller = new ValidationDetailsController();
        controller.setView(new ValidationDetailsView(controller, owner, title));
        return controller;
    }
}
