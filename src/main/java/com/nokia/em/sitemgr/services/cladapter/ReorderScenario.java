/*
 * Runs an SCF reorder as a start-operation scenario driven by CL messages. The start message
 * creates the applications from the CL XML info and acknowledges with an empty response. The
 * get-progress message blocks until the state manager has a master, reads three file URLs from the
 * operation parameters, starts the reorder service and reports the task as finished or failed. A
 * one-shot timer is then armed, and either a CL response or the timeout requests an exit state.
 * Setting the closing flag before the timer is what lets a later CL response trigger that exit.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.scfreorder.DeltaSCFReorderService;
import com.nokia.em.sitemgr.services.state.ExitState;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.NodeList;

/**
 * Started StartOperation scenario object that handles SCF reorder.
 */
public class ReorderScenario extends StartOperationScenario {
    /**
     * Close timeout in milliseconds.
     */
    private static final long CLOSE_TIME_OUT = 2000;

    /**
     * Set only when the close timer is armed; until then receiveResponseMessage ignores CL
     * responses.
     */
    private boolean myClosingManager;

    /**
     * A java.util.Timer starts its background thread when constructed; once closeManager cancels
     * it, it cannot schedule again.
     */
    private Timer myCloseTimer = new Timer();

    /**
     * Constructor.
     * @param clAdapter parent adapter that starts this scenario
     * @param clComm for sending messages to cl
     */
    public ReorderScenario(final CLAdapter clAdapter, final CLCommunication clComm) {
        super(clAdapter, clComm, "ReorderScenario");
    }

    @Override
    public void receiveGetProgressMessage() {
        // Wait until master plugins have been installed and started.
        while (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
            // The master is checked again while holding this object's monitor, so the thread only
            // waits if it is still absent; the outer loop re-tests after every wakeup.
            synchronized (ReorderScenario.this) {
                try {
                    if (PoseidonRuntime.getRuntime().getService(PStateManager.class)
                            .getMaster() == null) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    // An interrupt is only logged, and the loop keeps waiting for the master.
                    myLogger.error(e);
                }
            }/* synchronized (this) */;
        }/* while plugins not initialized */

        // Get operation parameters
        String deltaFileURL = null;
        String actualFileURL = null;
        String planFileOutURL = null;

        // With no parameters, all three URLs stay null and are passed to the service as null.
        Map<String, String> parameters = getOperationParameters();
        if (parameters != null) {
            actualFileURL = parameters.get("scf_ro_actualfile_url");
            deltaFileURL = parameters.get("scf_ro_deltafile_url");
            planFileOutURL = parameters.get("scf_ro_planfileout_url");
        }

        try {
            DeltaSCFReorderService reorderService = PoseidonRuntime.getRuntime().getService(
                    DeltaSCFReorderService.class);
            reorderService.startSCFRecorder(actualFileURL, deltaFileURL, planFileOutURL);
            // Success is reported with false and the failure path with true.
            myClComm.sendProgressTaskFinishedMessage(false);
        } catch (Exception e) {
            myLogger.error("Exception when starting reorder.", e);
            myClComm.sendProgressTaskFinishedMessage(true);
            myClComm.sendOperationFinishedMessage("Could not execute reorder", "", "error");
        }

        // Armed on both the success and failure paths, so an exit is always requested eventually.
        startManagerClosingTimer();
    }

    /**
     * Closes the state manager session after a fixed time period even if CL has not responded.
     */
    private void startManagerClosingTimer() {
        myClosingManager = true;
        // One-shot task that fires once, CLOSE_TIME_OUT (2000 ms) after the call.
        myCloseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                myLogger.debug("Closing timeout occured, close manager session even CL has not responded to ProgressTaskFinished message.");
                closeManager();
            }
        }, CLOSE_TIME_OUT);

    }

    /**
     * Requests PStateManager for ExitState. Closes timer as state manager is closed.
     */
    private void closeManager() {
        // Cancelling first stops a pending timeout, so a CL response followed by the timer does
        // not request the exit twice.
        myCloseTimer.cancel();
        ExitState exitState = new ExitState(PState.Status.CURRENT);
        PStateManager stateMgr = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateMgr.requestStateChange(new PStateEvent(this, exitState));

    }

    @Override
    public void receiveResponseMessage(String failureReason) {
        // Responses that arrive before the get-progress handling has armed the timer do not close
        // the session.
        if (myClosingManager) {
            myLogger.debug("CL responded to ProgressTaskFinished message. Close the manager session.");
            closeManager();
        }

    }

    @Override
    public void receiveStartOperationMessage(final String operationName, final NodeList xmlNodes,
            final Map<String, String> parameters) {
        super.receiveStartOperationMessage(operationName, xmlNodes, parameters);
        try {
            // An empty response message signals success to CL; any exception skips it and takes
            // the failure path below.
            CLAdapterUtils.handleApplications(operationName, myCLAdapter.getCLXMLInfo());
            myClComm.sendResponseMessage("");
        } catch (Exception e) {
            myLogger.error("Error creating plugins for start operation : reorder", e);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            // The failure path counts the response, marks the scenario failed and closes it.
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }
    }

}
