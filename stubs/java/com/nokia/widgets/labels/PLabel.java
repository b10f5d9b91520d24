/* Stand-in for the widget library's label: a JLabel with a label type and factories for the common label styles. */
package com.nokia.widgets.labels;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.UIManager;

import com.nokia.widgets.ClientProperties;

public class PLabel extends JLabel {
    public PLabel() {
        super();
    }

    public PLabel(String text) {
        super(text);
    }

    /** Sets one of the ClientProperties label types; a title is shown bold, the others plain. */
    public void setLabelType(String type) {
        putClientProperty("labelType", type);
        setFont(baseFont().deriveFont(ClientProperties.LABEL_TITLE.equals(type) ? Font.BOLD : Font.PLAIN));
    }

    public static PLabel createSystemText() {
        return createSystemText("");
    }

    public static PLabel createSystemText(String text) {
        return typed(text, ClientProperties.LABEL_SYSTEM_TEXT);
    }

    public static PLabel createValueText(String text) {
        return typed(text, ClientProperties.LABEL_VALUE_TEXT);
    }

    public static PLabel createLabel(String text) {
        return typed(text, ClientProperties.LABEL_SYSTEM_TEXT);
    }

    /** A bold label, two points larger than normal text. */
    public static PLabel createSubHeader(String text) {
        PLabel label = new PLabel(text);
        Font base = baseFont();
        label.setFont(base.deriveFont(Font.BOLD, base.getSize2D() + 2));
        return label;
    }

    /** The bold name part of a tool tip line. */
    public static PLabel createTipLabel(String text) {
        PLabel label = new PLabel(text);
        label.setFont(baseFont().deriveFont(Font.BOLD));
        return label;
    }

    /** The plain value part of a tool tip line. */
    public static PLabel createTipText(String text) {
        PLabel label = new PLabel(text);
        label.setFont(baseFont().deriveFont(Font.PLAIN));
        return label;
    }

    private static PLabel typed(String text, String type) {
        PLabel label = new PLabel(text);
        label.setLabelType(type);
        return label;
    }

    private static Font baseFont() {
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.DIALOG, Font.PLAIN, 12);
    }
}
