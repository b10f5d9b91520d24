/* Stand-in for the host framework's application message: a message type id and its content, passed between the host's applications. */
package com.nokia.em.poseidon.services.appcomm;

public class PMessage {
    private final int myMessageTypeId;
    private final Object myMessage;

    public PMessage(int messageTypeId, Object message) {
        myMessageTypeId = messageTypeId;
        myMessage = message;
    }

    public int getMessageTypeId() {
        return myMessageTypeId;
    }

    public Object getMessage() {
        return myMessage;
    }

    @Override
    public String toString() {
        return "PMessage[" + myMessageTypeId + ", " + myMessage + "]";
    }
}
