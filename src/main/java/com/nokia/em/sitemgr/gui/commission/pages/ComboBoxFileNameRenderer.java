package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.gui.common.file.FileComboBoxRenderer;

import java.awt.Component;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.border.Border;

/**
 * Renderer for file names. This renderer renders the {@code File} using
 * {@code File.getName()} method instead of the {@code File.toString()}.
 * 
 * <p>
 * The tool tip text of the component is set as the absolute path name to the file.
 * </p>
 */
public class ComboBoxFileNameRenderer extends DefaultListCellRenderer {

    /** Border for the list cell renderer. */
    private static final Border RENDERER_BORDER = BorderFactory.createEmptyBorder(4, 6, 4, 8);
    private static final String theBrowseTooltipText = I18n.getI18n().getBundle(FileComboBoxRenderer.class).getString("File.Browse_ToolTip_Text");

    private Object myFixedValue;

    public ComboBoxFileNameRenderer(Object fixedValue) {
        myFixedValue = fixedValue;
        setName("FileSelect");
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        Object customValue = value;
        // A negative index means the combo box's closed display area is being drawn, so the fixed
        // value is shown there instead of the selected item.
        if (index < 0) {
            customValue = myFixedValue;
        }

        if (customValue instanceof File) {
            File file = (File) customValue;
            // Only the file name is passed as the cell value, so the label shows the last path
            // element; the full absolute path goes to the tooltip.
            JLabel jLabel = (JLabel) super.getListCellRendererComponent(list, file.getName(), index, isSelected, cellHasFocus);
            jLabel.setToolTipText(file.getAbsolutePath());
            return jLabel;
        } else if (customValue instanceof ImageIcon) {
            ImageIcon icon = (ImageIcon) customValue;
            // An Icon value makes the default renderer show the icon with empty text, so the
            // icon's description is set as the text afterwards.
            JLabel jl = (JLabel) super.getListCellRendererComponent(list, customValue, index, isSelected, cellHasFocus);

            jl.setIcon(icon);
            jl.setText(icon.getDescription());
            jl.setToolTipText(theBrowseTooltipText);
            return jl;
        }

        // Other values, including null, use the default rendering with extra padding. The tooltip
        // is cleared because this one label is reused for every cell and may still hold a path or
        // browse tooltip.
        super.getListCellRendererComponent(list, customValue, index, isSelected, cellHasFocus);
        setBorder(RENDERER_BORDER);
        setToolTipText(null);
        return this;
    }
}
