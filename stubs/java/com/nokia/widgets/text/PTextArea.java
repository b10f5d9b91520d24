/* Stand-in for the widget library's text area: a plain JTextArea. */
package com.nokia.widgets.text;

import javax.swing.JTextArea;

public class PTextArea extends JTextArea {
    public PTextArea(int rows, int columns) {
        super(rows, columns);
    }
}
