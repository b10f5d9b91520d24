/* Stand-in for the host framework's message handler: gets every message sent through the notification service. */
package com.nokia.em.poseidon.services.ui.notification;

public interface MessageHandler {
    void processMessage(PAbstractAppMessage message);
}
