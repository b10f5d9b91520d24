/* Stand-in for the widget library's progress source adapter: a source the progress controller tells when the user cancels. */
package com.nokia.widgets.progress;

public class ProgressSourceAdapter {
    /** Called when the user cancels the progress; does nothing by default. */
    public void cancel() {
    }
}
