/* Stand-in for the widget library's progress bar: a plain JProgressBar. */
package com.nokia.widgets;

import javax.swing.JProgressBar;

public class PProgressBar extends JProgressBar {
    public PProgressBar(int min, int max) {
        super(min, max);
    }
}
