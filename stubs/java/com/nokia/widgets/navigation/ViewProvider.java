/* Stand-in for the widget library's view provider: gives the component a navigation item shows. */
package com.nokia.widgets.navigation;

import javax.swing.JComponent;

public interface ViewProvider {
    /** Returns the view component; called each time the view is shown. */
    JComponent getView();
}
