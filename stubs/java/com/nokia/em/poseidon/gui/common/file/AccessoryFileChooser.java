/*
 * Stand-in for the host framework's file chooser with an accessory: gives subclasses the chooser's file
 * name field and a way to enable or disable its approve button.
 */
package com.nokia.em.poseidon.gui.common.file;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

public class AccessoryFileChooser extends JFileChooser {
    /** The text field where the user types the file name. */
    protected JTextField myFilenameField;

    public AccessoryFileChooser() {
        super();
        myFilenameField = findTextField(this);
        if (myFilenameField == null) {
            // a look and feel without a name field: keep a field of our own in step with the selection
            myFilenameField = new JTextField();
            addPropertyChangeListener(SELECTED_FILE_CHANGED_PROPERTY, e -> {
                Object file = e.getNewValue();
                myFilenameField.setText(file instanceof File ? ((File) file).getName() : "");
            });
        }
    }

    /** True when the file exists, is not a folder and can be opened for reading. */
    protected boolean checkOpenFile(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        try (InputStream in = new FileInputStream(file)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Enables or disables the chooser's own approve button, if it shows one. */
    public void setApproveButtonEnabled(boolean enabled) {
        AbstractButton button = findApproveButton(this);
        if (button != null) {
            button.setEnabled(enabled);
        }
    }

    private AbstractButton findApproveButton(Container container) {
        String text = getUI().getApproveButtonText(this);
        for (Component child : container.getComponents()) {
            if (child instanceof AbstractButton && text != null && text.equals(((AbstractButton) child).getText())) {
                return (AbstractButton) child;
            }
            if (child instanceof Container) {
                AbstractButton found = findApproveButton((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JTextField findTextField(Container container) {
        for (Component child : container.getComponents()) {
            if (child instanceof JTextField) {
                return (JTextField) child;
            }
            if (child instanceof Container) {
                JTextField found = findTextField((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
