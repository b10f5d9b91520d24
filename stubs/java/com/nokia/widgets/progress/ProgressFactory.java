/* Stand-in for the widget library's progress factory: builds progress dialogs. */
package com.nokia.widgets.progress;

import java.awt.Window;

import com.nokia.widgets.progress.models.ProgressBarModel;
import com.nokia.widgets.progress.models.ProgressDialogModel;

public final class ProgressFactory {
    private ProgressFactory() {
    }

    /** A dialog with an indeterminate bar; call show() on the result to start it. */
    public static ProgressDialogController createIndeterminatedProgressBarDialog(Window owner,
            ProgressDialogModel dialogModel, ProgressBarModel barModel) {
        return new ProgressDialogController(owner, dialogModel, barModel);
    }
}
