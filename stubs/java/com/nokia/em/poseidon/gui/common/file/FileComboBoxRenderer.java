/*
 * Stand-in for the host framework's file combo-box renderer: shows a file by its name, with the full path
 * as tool tip.
 */
package com.nokia.em.poseidon.gui.common.file;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class FileComboBoxRenderer extends DefaultListCellRenderer {
    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected,
            boolean focused) {
        if (value instanceof File) {
            File file = (File) value;
            super.getListCellRendererComponent(list, file.getName(), index, selected, focused);
            setToolTipText(file.getAbsolutePath());
        } else {
            super.getListCellRendererComponent(list, value, index, selected, focused);
            setToolTipText(null);
        }
        return this;
    }
}
