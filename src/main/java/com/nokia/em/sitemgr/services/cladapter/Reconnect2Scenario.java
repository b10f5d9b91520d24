package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.sitemgr.services.state.ConnectState;
import com.nokia.em.sitemgr.services.state.InterruptState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * This class implements the scenario, which is used to reconnect when there was already a master object and the application should connect to a Flexi Node.
 * 
 */
public class Reconnect2Scenario extends ScenarioBase {

    /**
     * Still-alive ticks start 10 s after the plugins are created and then repeat every 5 s at a
     * fixed rate, until the scenario closes or is cancelled.
     */
    public static final long STILL_ALIVE_START_DELAY = 10000;
    public static final long STILL_ALIVE_INTERVAL = 5000;
    // keep the still alive timer so we can cancel it at the end.
    private Timer myStillAliveTimer;
    private Logger myLogger = null;

    /**
     * Constructor
     * 
     * @param clAdapter
     *            The CL Adapter class
     * @param clComm
     *            The communications interface class with the CL
     */
    public Reconnect2Scenario(CLAdapter clAdapter, CLCommunication clComm) {
        super(clAdapter, clComm, "Reconnect2Scenario");
        myLogger = Logger.getLogger(getClass());
    }

    @Override
    public void cancelStateChange(PStateEvent sEvent) {
        // Inform CL
        myClComm.sendCancelReconnectMessage();
        // The timer exists only once receiveStartOperationMessage has got past plugin creation,
        // hence the null check.
        if (myStillAliveTimer != null) {
            myStillAliveTimer.cancel();
        }
        myCLAdapter.closeRunningScenario();
    }

    @Override
    public boolean canChangeState(PState state) {
        if (state instanceof InterruptState) {
            // Accepting an interrupt reports a normal finish to CL and closes this scenario before
            // the state change goes ahead.
            myClComm.sendOperationFinishedMessage("", "", ""); // no error, application terminated by user
            close();
            return true;
        } else {
            return super.canChangeState(state);
        }
    }

    @Override
    public void receiveStartOperationMessage(String operationName, NodeList subTasks, Map<String, String> additionalParams) {
        try {
            // gets the notification handler and empties message queue
            NotificationService notificationHandler = PoseidonRuntime.getRuntime().getService(NotificationService.class);
            if (notificationHandler != null) {
                // Queued notifications are dropped before the new plugins are created.
                notificationHandler.emptyMessageQueue();
            }

            // Create all plugins that are needed
            CLAdapterUtils.handleApplications(subTasks, myCLAdapter.getCLXMLInfo(), additionalParams);
            // CL is acknowledged only after every plugin is created. A failure sends an error
            // finish instead.
            myClComm.sendResponseMessage(""); // ACK CL that all plugins are created successfully.

            PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);

            // Started before the connect state is requested. Every closing path cancels it.
            myStillAliveTimer = new Timer();
            myStillAliveTimer.scheduleAtFixedRate(new StillAliveTimerTask(), STILL_ALIVE_START_DELAY, STILL_ALIVE_INTERVAL);

            // request a state change to connect to the Network Element
            ConnectState desiredState = new ConnectState();

            // additionalParams must not be null. A null map throws here and ends in the error path
            // below.
            desiredState.setUserName(additionalParams.get("userName"));
            desiredState.setPassWord(additionalParams.get("passWord"));
            desiredState.setNewPassWord(additionalParams.get("newPassWord"));

            // Get information about new IP and store to IP props
            String XoHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
            // The "ne" parameter is stored as a single-element list holding the XoHIP runtime
            // property.
            List<String> ipList = new ArrayList<String>();
            ipList.add(XoHIP);

            PoseidonRuntime.getRuntime().getParameters().storeParamValues("ne", ipList);

            desiredState.setIPAddress(XoHIP);
            String siteemPort = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("siteemport");
            desiredState.setSiteEMPort(siteemPort);
            desiredState.setLocalIP(Boolean.parseBoolean(additionalParams.get("localIP")));

            stateManager.requestStateChange(new PStateEvent(this, desiredState));
        } catch (Exception ex) {
            myLogger.error("Error creating plugins for start operation for reconnect", ex);
            myClComm.sendOperationFinishedMessage(StartOperationScenario.getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            close();
        }
    }

    @Override
    public void stateChanged(PStateEvent stateEvent) {
        // Check if event has come from master plugin
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        PPlugin masterPlugin = stateManager.getMaster();

        // Events from other plugins, or events that arrive before a master exists, are ignored.
        if (masterPlugin != null && stateEvent.getPPlugin() != null && stateEvent.getPPlugin().equals(masterPlugin)) {
            // Get desiredstate and status
            PState state = stateEvent.getDesiredState();
            PState.Status status = state.getStatus();

            // ERROR and CURRENT both end the scenario: the response count is raised and close
            // cancels the timer. Other statuses are ignored.
            if (status == PState.Status.ERROR) {
                // Plugin signals an error.
                PErrorInfo errorInfo = state.getErrorInfo();

                // Inform CL of the error
                if (errorInfo != null) {
                    myClComm.sendOperationFinishedMessage(errorInfo.getErrorMessage(), errorInfo.getTroubleshootFunction(), errorInfo.getErrorType());
                } else {
                    myClComm.sendOperationFinishedMessage(StartOperationScenario.getCreateMasterPluginErrorText(), "", "error");
                }
                incrementResponseCount();
                close();
            } else if (status == PState.Status.CURRENT) {
                // This operation doesn't wait any response from CL so it is
                // finished here
                myClComm.sendOperationFinishedMessage("", "", ""); // no error
                incrementResponseCount();
                close();
            }
        }
    }

    /**
     * Close function.
     */
    protected void close() {
        // Make sure that still alive timer does not work anymore
        if (myStillAliveTimer != null) {
            myStillAliveTimer.cancel();
        }
        // close is reached from the interrupt, error, success and lifecycle paths, so cancelling
        // the timer here covers every exit.
        myCLAdapter.closeRunningScenario();
    }

    /**
     * PoseidonRuntime Lifecycle has updated; when closing, notify CL that the manager will exit and close the scenario.
     * 
     * @param lifecycle
     *            New Lifecycle state.
     */
    public void lifecycleUpdated(LifecycleStatus lifecycle) {
        // Only CLOSED reacts. The changed property map is sent along with the closed message.
        if (LifecycleStatus.CLOSED.equals(lifecycle)) {
            myLogger.debug("Poseidon is closing. Notify CL that manager will exit.");
            myClComm.sendManagerClosedMessage(true, myCLAdapter.getChangedPropertyMap(), "");
            close();
        }
    }
}
