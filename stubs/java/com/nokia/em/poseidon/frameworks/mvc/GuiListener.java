/* Stand-in for the host framework's GUI listener: a view hands its user events (window closing and the like) to it. */
package com.nokia.em.poseidon.frameworks.mvc;

import java.util.EventObject;

public interface GuiListener {
    /** Called by a view for each GUI event it reports. */
    void guiEventOccurred(EventObject event);
}
