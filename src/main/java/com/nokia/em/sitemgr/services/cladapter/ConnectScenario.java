package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.services.state.ConnectState;

import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * One implementation for CommonConnectScenario to send StartProgressTask for Manager Runtime use
 * case
 * 
 */

public class ConnectScenario extends CommonConnectScenario {

    /**
     * Creates a new instance of ConnectScenario
     * 
     * @param cLAdapter the owner of this scenario (ie. adapter) used for requesting state changes
     *            etc.
     * @param clComm service used by this scenario
     */
    public ConnectScenario(CLAdapter cLAdapter, CLCommunication clComm) {
        super(cLAdapter, clComm, "ConnectScenario");
    }

    /**
     * Handles receiving get progress message. If a master plugin exists, builds the connect state
     * from the operation parameters, sends the progress tasks and requests the state change.
     */
    @Override
    public void receiveGetProgressMessage() {
        // If no master plugin exists yet, nothing is done: no progress tasks are sent and no state
        // change is requested.
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
        final PPlugin masterPlugin = stateManager.getMaster();
        if (masterPlugin != null) {
            ConnectState desiredState = new ConnectState();
            // Stored before it is filled in. The state change below uses this field, so both refer
            // to the same object.
            myDesiredState = desiredState;
            Map<String, String> opParams = getOperationParameters();
            // Without operation parameters, the connect state is sent with its defaults. IP
            // address and port are then not set either.
            if (opParams != null) {
                String userName = opParams.get("userName");
                desiredState.setUserName(userName);
                desiredState.setPassWord(opParams.get("passWord"));
                desiredState.setNewPassWord(opParams.get("newPassWord"));
                // The password rule values are copied only when present, so ConnectState keeps its
                // own defaults otherwise.
                if (opParams.get("_minNonAlphaNumInPassword") != null) {
                    desiredState.setMinNonAlphaNumInPassword(opParams
                            .get("_minNonAlphaNumInPassword"));
                }
                if (opParams.get("_minPasswordLength") != null) {
                    desiredState.setMinPasswordLength(opParams.get("_minPasswordLength"));
                }
                String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
                desiredState.setIPAddress(XoHIP);
                String siteemPort = (String) PoseidonRuntime.getRuntime().getRuntimeProperty(
                        "siteemport");
                desiredState.setSiteEMPort(siteemPort);
                // Boolean.parseBoolean returns false for a missing value, so local IP is off
                // unless "localIP" is "true".
                desiredState.setLocalIP(Boolean.parseBoolean(opParams.get("localIP")));
            }
            sendProgressTasks(desiredState);
            stateManager.requestStateChange(new PStateEvent(this, myDesiredState));
        }
    }

    /**
     * Handles receiving start operation message. Only creates plugins for applications existing in
     * the material
     * 
     * @param operationName the name of the operation
     * @param applicationElements the XML instances to process
     * @param operationParameters the parameters to link on plugins
     */
    @Override
    public void receiveStartOperationMessage(String operationName, NodeList applicationElements,
            Map<String, String> operationParameters) {
        super.receiveStartOperationMessage(operationName, applicationElements, operationParameters);
        try {
            NotificationService nss = PoseidonRuntime.getRuntime()
                    .getService(NotificationService.class);
            if (nss != null) {
                // Clears queued notifications before plugins for the new operation are created. A
                // missing service is tolerated.
                nss.emptyMessageQueue();
            }
            CLAdapterUtils.handleApplications(applicationElements, myCLAdapter.getCLXMLInfo());
            myClComm.sendResponseMessage("");
        }
        catch (Exception e) {
            myLogger.error("Error creating plugins for start operation connect", e);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }
    }
}
