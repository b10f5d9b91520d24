/* Stand-in for the widget library's multi-line label: a read-only, word-wrapping text area that looks like a label. */
package com.nokia.widgets.labels;

import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import com.nokia.widgets.ClientProperties;

public class PMultiLineLabel extends JTextArea {
    public PMultiLineLabel(String text) {
        super(text);
        setEditable(false);
        setFocusable(false);
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder());
        Font font = UIManager.getFont("Label.font");
        if (font != null) {
            setFont(font);
        }
    }

    /** Sets one of the ClientProperties label types; a title is shown bold, the others plain. */
    public void setLabelType(String type) {
        putClientProperty("labelType", type);
        setFont(getFont().deriveFont(ClientProperties.LABEL_TITLE.equals(type) ? Font.BOLD : Font.PLAIN));
    }
}
