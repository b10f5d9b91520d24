/*
 * Stand-in for the host framework's notification service: every message goes to the registered
 * handlers; a dialog message (PAppMessage) is shown as a dialog, and the call waits for the user's
 * answer unless the message says not to wait.
 */
package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.gui.common.PStaticDialogs;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class NotificationService {
    private final List<MessageHandler> myHandlers = new CopyOnWriteArrayList<>();

    public void addMessageHandler(MessageHandler handler) {
        myHandlers.add(handler);
    }

    public void removeMessageHandler(MessageHandler handler) {
        myHandlers.remove(handler);
    }

    /** Drops the messages waiting to be shown: this stand-in shows each at once, so none wait. */
    public void emptyMessageQueue() {
    }

    public void sendMessage(PAbstractAppMessage message) {
        Logger.getLogger(getClass()).info("Message: " + message);
        for (MessageHandler handler : myHandlers) {
            handler.processMessage(message);
        }
        if (message instanceof PAppMessage) {
            PStaticDialogs.showAppMessage(null, (PAppMessage) message, message.isWaitUntilShown());
        }
    }
}
