/*
 * Handles CL messages when Site Manager is to close straight after SCF. Show-GUI and troubleshoot
 * messages show the user interface and answer with an empty response. When the lifecycle reports
 * CLOSED, a manager-closed message is sent with the close-CL flag and the adapter's changed
 * property map, and then the running scenario is closed. The flag starts true and is cleared only
 * by a cancel message, which also requests the close.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.SwingUtilities;

/**
 * Scenario used if Site Manager closes immediately after SCF
 *
 */
public class AfterSCFScenario extends  ScenarioBase {
    
    /**
     * Sent in the manager-closed message; it stays true unless the close was started by a cancel
     * message.
     */
    private boolean myCloseCL;
    
    /**
     * Constructor AfterSCFScenario
     * 
     * @param cLAdapter
     * @param clComm
     */
    public AfterSCFScenario(CLAdapter cLAdapter , CLCommunication clComm) {
        super(cLAdapter, clComm, "AfterSCFScenario");
        myCloseCL = true;
    }

    @Override
    public void receiveShowGuiMessage() {
        showGuiAndSendResponse();
    }

    @Override
    public void receiveTroubleshootMessage() {
        showGuiAndSendResponse();
    }

    private void showGuiAndSendResponse() {
        // The window is shown later on the Swing event thread, while the empty response is sent at
        // once.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                PoseidonRuntime.getRuntime().getService(
                        UserInterface.class).setVisible(true);
            }
        });

        myClComm.sendResponseMessage("");
    }

    @Override
    public void receiveCancelOperationMessage() {
        // Cleared before the close request so that the CLOSED event reports false.
        myCloseCL = false;
        LifecycleManager.getInstance().closeRequest();
    }

    @Override
    public void lifecycleUpdated(LifecycleStatus event) {
        // Other lifecycle states are ignored.
        if (LifecycleStatus.CLOSED.equals(event)) {//NOPMD
            myClComm.sendManagerClosedMessage(myCloseCL, myCLAdapter.getChangedPropertyMap(), "");//NOPMD
            myCLAdapter.closeRunningScenario();
        }
    }
}
