/* Stand-in for the widget library's hyperlink: a borderless JButton drawn as blue underlined text with a hand cursor. */
package com.nokia.widgets.hyperlink;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.font.TextAttribute;
import java.util.Map;

import javax.swing.JButton;

public class Hyperlink extends JButton {
    public Hyperlink() {
        super();
        setBorderPainted(false);
        setContentAreaFilled(false);
        setFocusPainted(false);
        setOpaque(false);
        setBorder(null);
        setForeground(new Color(0x00, 0x55, 0xCC));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        Font font = getFont();
        if (font != null) {
            setFont(font.deriveFont(Map.of(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
        }
    }
}
