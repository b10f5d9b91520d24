/*
 * Runs the SCF convert operation as a scenario driven by CL messages. A start-operation message
 * sets the software release version on every Configurable application and handles the named
 * applications. A get-progress message waits until a master plugin exists, then requests a
 * ConvertScfState. When that state arrives as PENDING_STARTED, stateChanged reads the URLs and
 * backup flag from the operation parameters, calls ConvertService, reports the finished operation
 * and starts a two-second timer. Either the next CL response or the timeout then moves the
 * application to ExitState.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.debugging.DebugUtils;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.ConvertScfState;
import com.nokia.em.sitemgr.services.state.ExitState;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.NodeList;

/**
 * This scenario handles the start operation and finished messages for the SCF convert service.
 * 
 */
public class ConvertScenario extends StartOperationScenario implements Thread.UncaughtExceptionHandler {
    /**
     * Compared with the "backup" parameter by equals, so only these exact lowercase strings select
     * an action.
     */
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    /**
     * Milliseconds to wait for a CL response after reporting the finished operation before exiting
     * anyway.
     */
    private static final long CLOSE_TIME_OUT = 2000L;

    /**
     * Set when the closing timer starts; until then receiveResponseMessage ignores responses.
     */
    private boolean myClosingManager;
    /**
     * Created with the scenario, so its background thread runs from construction until
     * closeManager cancels it.
     */
    private Timer myCloseTimer = new Timer();

    /**
     * Create a new instance of ConvertScenario and registers it as the default uncaught exception
     * handler
     * 
     * @param cLAdapter the owner of this scenario (ie. adapter) used for requesting state changes etc.
     * @param clComm service used by this scenario
     */

    public ConvertScenario(CLAdapter cLAdapter, CLCommunication clComm) {
        super(cLAdapter, clComm, "ConvertScenario");
        // Replaces any earlier default handler for all threads of the JVM, so any uncaught
        // exception ends the process through uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void stateChanged(final PStateEvent event) {
        super.stateChanged(event);
        PState state = event.getDesiredState();
        // Only a ConvertScfState in PENDING_STARTED triggers the work; other states get just the
        // superclass handling.
        if (state instanceof ConvertScfState && state.getStatus() == PState.Status.PENDING_STARTED) {
            String inputScfUrl = null;
            String outputScfUrl = null;
            // With no parameter map, backup stays "false" and both URLs stay null. A map without a
            // "backup" entry gives null, so neither service call runs but success is still
            // reported.
            String backup = FALSE;
            Map<String, String> opParams = getOperationParameters();
            if (opParams != null) {
                inputScfUrl = opParams.get("input_scf_url");
                outputScfUrl = opParams.get("output_scf_url");
                backup = opParams.get("backup");
            }
            try {
                // get the convert service instance
                ConvertService convertService = PoseidonRuntime.getRuntime().getService(ConvertService.class);
                if (convertService == null) {
                    myLogger.error("Error occured! Or there is no common project to initialize the ConvertService.");
                    // Reports the error and returns before startManagerClosingTimer, so this path
                    // schedules no exit.
                    myClComm.sendOperationFinishedMessage("ConvertService instance is null", "", "error");
                    return;
                }
                // convert or back up the SCF depending on the "backup" parameter
                if (FALSE.equals(backup)) {
                    convertService.convertScf(inputScfUrl, outputScfUrl);
                }
                if (TRUE.equals(backup)) {
                    convertService.backupScf(inputScfUrl, outputScfUrl);
                }
                // finish the convert SCF start operation, send operation finished message to CL.
                myClComm.sendOperationFinishedMessage("", "", "info");
            }
            catch (Exception ex) {
                myLogger.error("Exception when starting convert SCF.", ex);
                // The exception's localized message becomes the error text sent to CL; the closing
                // timer still starts afterwards.
                myClComm.sendOperationFinishedMessage(ex.getLocalizedMessage(), "", "error");
            }
            startManagerClosingTimer();
        }
    }

    private void startManagerClosingTimer() {
        myClosingManager = true;
        // Runs once on the timer thread, CLOSE_TIME_OUT milliseconds after scheduling.
        myCloseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                myLogger
                        .debug("Closing timeout occured, close manager session even CL has not responded to ProgressTaskFinished message.");
                closeManager();
            }

        }, CLOSE_TIME_OUT);
    }

    private void closeManager() {
        // Cancelling drops a pending timeout when the CL responded first, and ends the timer
        // thread.
        myCloseTimer.cancel();
        // The exit state is created already CURRENT.
        ExitState exitState = new ExitState(PState.Status.CURRENT);
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
        stateManager.requestStateChange(new PStateEvent(this, exitState));

    }

    @Override
    public void receiveResponseMessage(String causeCode) {
        // After the finished message, the first CL response closes at once instead of waiting for
        // the timeout.
        if (myClosingManager) {
            myLogger.debug("CL responded to ProgressTaskFinished message. Close the manager session.");
            closeManager();
        }
    }

    @Override
    public void receiveGetProgressMessage() {
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(
                PStateManager.class);
        // wait to be sure master has been activated
        while (null == stateManager.getMaster()) {
            synchronized (this) {
                try {
                    PStateManager statemng = PoseidonRuntime.getRuntime()
                            .getService(PStateManager.class);
                    // if master is still not there, wait
                    if (null == statemng.getMaster()) {
                        this.wait();
                    }
                }
                catch (InterruptedException e) {
                    myLogger.error(e);
                }
            }
        }
        // Created as CURRENT and handed to sendProgressTasks before the change is requested.
        final ConvertScfState desiredState = new ConvertScfState(PState.Status.CURRENT);
        sendProgressTasks(desiredState);
        stateManager.requestStateChange(new PStateEvent(this, desiredState));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void receiveStartOperationMessage(String operationName, NodeList applicationElements,
            Map<String, String> operationParameters) {
        super.receiveStartOperationMessage(operationName, applicationElements, operationParameters);

        ApplicationRegistry appReg = (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(
                ApplicationRegistry.class);
        // Skipped when there is no CL XML info, so Configurable applications keep their current
        // release version.
        if (myCLAdapter.getCLXMLInfo() != null) {
            for (Object o : appReg.getAll()) {
                if (o instanceof Configurable) {
                    Configurable conf = (Configurable) o;
                    conf.setReleaseVersion(myCLAdapter.getCLXMLInfo().getSoftwareReleaseVersion());
                }
            }
        }
        try {

            // Applications are chosen by the operation name rather than from applicationElements;
            // on success an empty response goes back to CL.
            CLAdapterUtils.handleApplications(operationName, myCLAdapter.getCLXMLInfo());
            myClComm.sendResponseMessage("");
        }
        catch (Exception e) {
            // On failure, reports the error, counts the response, marks the scenario failed and
            // closes it, in that order.
            myLogger.error("Error creating plugins for start operation : convert", e);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }

    }

    /**
     * For an exception from any thread, prints it, logs it with a thread dump and exits with
     * status 1. If any step throws, the remaining steps, including System.exit, are skipped.
     */
    public void uncaughtException(Thread t, Throwable e) {
        try {
            System.err.println("Unhandled exception from thread " + t.getName() + ", msg = "
                    + e.getMessage());
            e.printStackTrace();
            myLogger.fatal("Unhandled exception from thread " + t.getName() + ", msg = "
                    + e.getMessage(), e);
            myLogger.error(DebugUtils.generateThreadDump());
            System.exit(1);

        }
        catch (Throwable t1) {
            // it was simply not possible to finish loggings
        }

    }

}
