/* Stand-in for the host framework's close confirmation: asked whether a long operation may be stopped or closed. */
package com.nokia.em.poseidon.gui.common;

import java.awt.Component;

public interface CloseConfirmationMessage {
    boolean stopAndExitRequested(Component parentComponent, String dialogName, String operation);

    boolean stopAndDisconnectRequested(Component parentComponent, String dialogName, String operation);

    boolean closeAndContinueRequested(Component parentComponent, String dialogName, String operation);

    boolean closeAndContinueRequested(Component parentComponent, String dialogName, String operation,
            String operationName);

    boolean closeAndContinueRequested(Component parentComponent, String dialogName, String operation,
            String operationName, String message);

    boolean closeAndStopRequested(Component parentComponent, String dialogName, String operation);

    boolean closeAndStopRequested(Component parentComponent, String dialogName, String operation,
            String operationName);

    void operationFinished(Component parentComponent);
}
