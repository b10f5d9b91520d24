/* Stand-in for the widget library's client property names: the panel and label type values. */
package com.nokia.widgets;

public final class ClientProperties {
    /** Panel type: a panel drawn in the user background colour. */
    public static final String PANEL_USER_BACKGROUND = "panel.user.background";
    /** Label type: plain system text. */
    public static final String LABEL_SYSTEM_TEXT = "label.system.text";
    /** Label type: a bold title. */
    public static final String LABEL_TITLE = "label.title";
    /** Label type: a value shown next to a system text label. */
    public static final String LABEL_VALUE_TEXT = "label.value.text";

    private ClientProperties() {
    }
}
