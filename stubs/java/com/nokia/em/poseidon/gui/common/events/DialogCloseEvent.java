/* Stand-in for the host framework's event asking open dialogs to close. */
package com.nokia.em.poseidon.gui.common.events;

import java.util.EventObject;

public class DialogCloseEvent extends EventObject {
    public DialogCloseEvent(Object source) {
        super(source);
    }
}
