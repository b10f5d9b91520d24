/*
 * Reacts to CL messages once a connection exists. Show-GUI, troubleshoot and SW-download-only
 * messages all close the adapter's running scenario, make the user interface visible unless
 * running headless, and answer with an empty response. A cancel message only asks the lifecycle
 * manager to close.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.poseidon.util.GeneralUtils;

import javax.swing.SwingUtilities;

/**
 * Scenario for after connection
 */
public class AfterConnectScenario extends ScenarioBase {

    /**
     * Constructor
     *
     * @param cLAdapter
     * @param clComm
     */
    public AfterConnectScenario(CLAdapter cLAdapter, CLCommunication clComm) {
        super(cLAdapter, clComm, "AfterConnectScenario");
    }

    @Override
    public void receiveOnlySWDownloadMessage() {
        showGuiAndSendResponse();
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
        // The running scenario is closed first, before the window is shown and the response is
        // sent.
        myCLAdapter.closeRunningScenario();
        // In headless mode there is no window to show, so only the response below is sent.
        if (!GeneralUtils.isHeadlessMode()) {
        // Visibility is changed later on the Swing event thread, and the response is sent right
        // away without waiting for it.
        SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    PoseidonRuntime.getRuntime().getService(UserInterface.class).setVisible(true);
                }
            });
        }
        myClComm.sendResponseMessage("");
    }

    @Override
    public void receiveCancelOperationMessage() {
        LifecycleManager.getInstance().closeRequest();
    }

}
