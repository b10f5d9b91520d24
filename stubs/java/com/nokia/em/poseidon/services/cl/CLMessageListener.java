/* Stand-in for the host framework's receiver of the messages the connection launcher (CL) sends. */
package com.nokia.em.poseidon.services.cl;

import java.util.Map;

import org.w3c.dom.NodeList;

public interface CLMessageListener {
    /** The host is up and may be operated. */
    void receiveStartEMMessage();

    void receiveStartOperationMessage(String operationName, NodeList elements, Map<String, String> parameters);

    void receiveGetProgressMessage();

    void receiveCancelOperationMessage();

    void receiveResponseMessage(String error);

    void receiveShowGuiMessage();

    void receiveHideGuiMessage();

    void receiveTroubleshootMessage();

    void receiveOnlySWDownloadMessage();

    void receiveCloseRequestMessage(String reason, CLErrorInfo errorInfo);

    void receivePropertyMessage(String key, String value);
}
