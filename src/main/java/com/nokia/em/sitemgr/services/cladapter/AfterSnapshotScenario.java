/*
 * Handles CL messages after a snapshot has been opened. Show-GUI and troubleshoot messages make
 * the user interface visible on the Swing event thread and answer with an empty response without
 * waiting for the window. A cancel message only asks the lifecycle manager to close. The running
 * scenario is not closed here.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.ui.UserInterface;

import javax.swing.SwingUtilities;

/**
 * Scenario for after a snapshot has been opened
 */
public class AfterSnapshotScenario extends ScenarioBase {

    /**
     * Constructor
     *
     * @param cLAdapter
     * @param clComm
     */
    public AfterSnapshotScenario(CLAdapter cLAdapter, CLCommunication clComm) {
        super(cLAdapter, clComm, "AfterSnapshotScenario");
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
        // No response message is sent for a cancel.
        LifecycleManager.getInstance().closeRequest();
    }

}
