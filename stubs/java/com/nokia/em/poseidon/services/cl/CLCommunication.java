/* Stand-in for the host framework's link to the connection launcher (CL): the messages the program sends to CL. */
package com.nokia.em.poseidon.services.cl;

import java.util.Map;

public interface CLCommunication {
    /** The one receiver of the messages CL sends. */
    void setMessageListener(CLMessageListener listener);

    void sendInitializedMessage();

    void sendResponseMessage(String error);

    void sendProgressTasksMessage(int timeOut, String[] tasks);

    void sendCancellableMessage(boolean cancellable);

    void sendProgressTaskStartedMessage(String task);

    void sendProgressTaskFinishedMessage(boolean failed);

    void sendOperationFinishedMessage(String message, String troubleshootFunction, String type);

    void sendOperationFinishedMessage(String message, String troubleshootFunction, String type,
            String additionalParameters);

    void sendGetPropertyMessage(String key, String namespace);

    void sendSetPropertyMessage(String key, String value);

    void sendManagerDisconnectedMessage(String desiredView, String errorText, String troubleshootFunction,
            String errorType);

    void sendManagerClosedMessage(boolean closeCL, Map<String, String> changedProperties, String reason);

    void sendCancelReconnectMessage();

    /** Asks the user, through CL, to choose one of the request's actions; the listener gets the choice. */
    void sendConfirmationRequestMessage(ConfirmationRequestInfo request, ConfirmationListener listener);
}
