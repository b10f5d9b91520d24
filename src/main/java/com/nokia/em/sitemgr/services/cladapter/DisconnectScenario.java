package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import javax.swing.SwingUtilities;

/**
 * This class implements a scenario in which the connection with the Network
 * Element is inactive, but otherwise the application is online (e.g. CL is
 * accessible and running). This means that CL adapter accepts commands that are
 * allowed without an existing connection with the NE, and those commands that
 * require an existing connection are handled specially.
 * 
 */
public class DisconnectScenario extends ScenarioBase {

    /**
     * Constructor
     * 
     * @param clAdapter
     *            The CL Adapter class
     * @param clComm
     *            The communications interface class with the CL
     * @param state
     *            DisconnectState
     */
    public DisconnectScenario(CLAdapter clAdapter, CLCommunication clComm, DisconnectState state) {
        super(clAdapter, clComm, "DisconnectScenario");

        // The view CL should show is taken from the state and sent back unchanged in the
        // disconnect message.
        String currView = state.getDesiredViewInCL();

        // Empty strings stand in for missing error information, so CL always receives all four
        // fields even when the state has no error.
        String errorText = "";
        String troubleshootFunction = "";
        String errorType = "";

        PErrorInfo errorInfo = state.getErrorInfo();

        if (errorInfo != null) {
            errorText = errorInfo.getErrorMessage();
            troubleshootFunction = errorInfo.getTroubleshootFunction();
            errorType = errorInfo.getErrorType();
        }

        // CL is told about the disconnection as soon as this scenario is created.
        myClComm.sendManagerDisconnectedMessage(currView, errorText, troubleshootFunction, errorType);
    }

    /**
     * An incoming notification that the user interface has to be hidden.
     * 
     */
    public void receiveHideGuiMessage() {
        // CL is acknowledged first. Hiding the window is queued to the Swing event thread, so it
        // may happen after this scenario has closed.
        myClComm.sendResponseMessage("");
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
                if (ui != null) {
                    ui.setVisible(false);
                }
            }
        });
        myCLAdapter.closeRunningScenario();
    }

    /**
     * An incoming notification that the user interface has to be closed.
     * 
     * @param reason
     *            The reason for closing the manager application.
     * @param errorInfo
     *            Error information related to the close request.
     */
    public void receiveCloseRequestMessage(String reason, CLErrorInfo errorInfo) {
        // This scenario does not close itself here. Closing is handed to a new close scenario.
        myCLAdapter.createCloseEMCLInitScenario(reason, errorInfo);
    }
}
