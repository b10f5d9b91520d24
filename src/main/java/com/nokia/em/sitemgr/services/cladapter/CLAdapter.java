/*
 * Service that links the connection launcher's messages, the state manager, the life cycle and the
 * plug-in registry to one running scenario at a time. start registers it with all four sources.
 * Each start-operation message creates a scenario by operation name and makes it the running one,
 * replacing any before it. Most later messages and events are forwarded to that scenario, or
 * dropped when none runs. Property reads and writes run a temporary scenario and then restore the
 * previous one, and written properties are recorded for CL's close report.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.log.PLogger;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleManager;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.cl.CLMessageListener;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.services.state.DisconnectState;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * Receives the messages of the connection launcher (CL). For each operation CL starts it creates the
 * scenario that runs it, keeps that one scenario running and hands it the CL messages, the state
 * events, the life-cycle changes and the plug-in registry changes.
 */
public class CLAdapter implements CLMessageListener, PStateHolder, LifecycleListener, PluginRegistryListener, Service {

    private final ManagedPoseidon myPoseidon;
    private final PLogger myLogger;
    private CLCommunication myClComm;
    /**
     * Volatile, so a change made on one thread is seen on others. The forwarding methods copy it
     * to a local once, so closeRunningScenario cannot turn it null between the null check and the
     * call.
     */
    private volatile ScenarioBase myRunningScenario;
    private volatile ManagerInfoParser myCLXMLInfo;
    /**
     * Insertion-ordered: setting a name again replaces its value but keeps its first position.
     * Guarded by its own monitor in setProperty and getChangedPropertyMap.
     */
    private final Map<String, String> myChangedProperties = new LinkedHashMap<String, String>();

    public CLAdapter(ManagedPoseidon poseidon, PLogger logger) {
        myPoseidon = poseidon;
        myLogger = logger;
    }

    /**
     * Must run before any scenario is created, because every scenario receives myClComm, which is
     * null until this line.
     */
    public void start() {
        myClComm = myPoseidon.getService(CLCommunication.class);
        myClComm.setMessageListener(this);
        myPoseidon.getService(PStateManager.class).addStateHolder(this);
        LifecycleManager.getInstance().addLifecycleListener(this);
        ((ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(ApplicationRegistry.class))
                .addRegistryListener(this);
    }

    public void stop() {
        myPoseidon.getService(PStateManager.class).removeStateHolder(this);
    }

    /**
     * Creates the scenario of a CL operation; null for an operation this program does not run.
     */
    protected ScenarioBase createScenario(String operationName) {
        // Operation names are compared case-sensitively. An unknown name yields null, which
        // receiveStartOperationMessage answers with an error to CL.
        if ("createscf".equals(operationName)) {
            return new SCFScenario(this, myClComm);
        }
        if ("connect".equals(operationName)) {
            return new ConnectScenario(this, myClComm);
        }
        if ("reconnect".equals(operationName)) {
            return new Reconnect2Scenario(this, myClComm);
        }
        if ("prevalidation".equals(operationName)) {
            return new PrevalidationScenario(this, myClComm);
        }
        if ("convert".equals(operationName)) {
            return new ConvertScenario(this, myClComm);
        }
        if ("reorder".equals(operationName)) {
            return new ReorderScenario(this, myClComm);
        }
        if ("rfmupdate".equals(operationName)) {
            return new UpdateRFMPluginScenario(this, myClComm);
        }
        if ("snapshot".equals(operationName)) {
            return new SnapshotScenario(this, myClComm);
        }
        if ("savesnapshot".equals(operationName)) {
            return new SaveSnapshotScenario(this, myClComm);
        }
        return null;
    }

    private void run(ScenarioBase scenario) {
        myLogger.debug("Running scenario: " + scenario);
        // Replaces the running scenario without calling anything on the previous one, which simply
        // stops receiving messages.
        myRunningScenario = scenario;
    }

    public void closeRunningScenario() {
        myLogger.debug("Closing scenario: " + myRunningScenario);
        myRunningScenario = null;
    }

    public void createAfterConnectScenario() {
        run(new AfterConnectScenario(this, myClComm));
    }

    public void createAfterSCFScenario() {
        run(new AfterSCFScenario(this, myClComm));
    }

    public void createAfterSnapshotScenario() {
        run(new AfterSnapshotScenario(this, myClComm));
    }

    /**
     * CL asks this program to close: the host closes through its life cycle, and CL is told that the
     * manager closed on its request (so CL itself stays).
     */
    public void createCloseEMCLInitScenario(String reason, CLErrorInfo errorInfo) {
        myLogger.info("CL requested close: " + reason);
        // An anonymous scenario whose only job is to report the close. It sends managerClosed with
        // false when the life cycle reaches CLOSED, while sendManagerClosed, used when no scenario
        // runs, sends true.
        run(new ScenarioBase(this, myClComm, "CloseEMCLInitScenario") {
            @Override
            public void lifecycleUpdated(LifecycleStatus status) {
                if (LifecycleStatus.CLOSED.equals(status)) {
                    myClComm.sendManagerClosedMessage(false, getChangedPropertyMap(), "");
                }
            }
        });
        // The scenario is made the running one before the close request, so it is already in place
        // for any life-cycle updates the request causes.
        LifecycleManager.getInstance().closeRequest();
    }

    /**
     * Asks CL for a property; waits for the answer. The scenario that was running goes on afterwards.
     *
     * @return the value, or null when CL has none
     */
    public String getProperty(String key, String namespace) {
        // The previous scenario is saved and put back after the answer, so a property query during
        // an operation does not end that operation. Meanwhile, messages are forwarded to the
        // property scenario.
        ScenarioBase previous = myRunningScenario;
        GetPropertyScenario scenario = new GetPropertyScenario(this, myClComm);
        run(scenario);
        String value = scenario.getProperty(key, namespace);
        myRunningScenario = previous;
        return value;
    }

    /** Sets a property in CL; it is reported again in the changed properties when this program closes. */
    public void setProperty(String name, String value) {
        ScenarioBase previous = myRunningScenario;
        SetPropertyScenario scenario = new SetPropertyScenario(this, myClComm);
        run(scenario);
        // Recorded before sending to CL. Setting the same name again overwrites the value in its
        // original position.
        synchronized (myChangedProperties) {
            myChangedProperties.put(name, value);
        }
        scenario.setProperty(name, value);
        myRunningScenario = previous;
    }

    /** The properties set towards CL while running; CL gets them when this program closes. */
    public Map<String, String> getChangedPropertyMap() {
        synchronized (myChangedProperties) {
            // Returns a copy made under the lock, so callers can iterate over it while setProperty
            // keeps writing.
            return new LinkedHashMap<String, String>(myChangedProperties);
        }
    }

    /** The cl.xml named by the cl_xml_url parameter of the operation CL started; null before one is read. */
    public ManagerInfoParser getCLXMLInfo() {
        return myCLXMLInfo;
    }

    public void receiveStartEMMessage() {
        // The scenario is made the running one before startEM, so messages arriving while it works
        // reach it.
        StartEMScenario scenario = new StartEMScenario(this, myClComm);
        run(scenario);
        scenario.startEM();
    }

    public void receiveStartOperationMessage(String operationName, NodeList elements, Map<String, String> parameters) {
        // A cl_xml_url parameter replaces the stored cl.xml info, and a missing parameter keeps
        // the earlier info. A failed parse is only logged, so the operation still starts.
        String clXml = parameters == null ? null : parameters.get("cl_xml_url");
        if (clXml != null) {
            try {
                myCLXMLInfo = new ManagerInfoParser(new URL(clXml));
            } catch (Exception e) {
                myLogger.error("The cl.xml " + clXml + " cannot be read", e);
            }
        }
        ScenarioBase scenario = createScenario(operationName);
        if (scenario == null) {
            myLogger.error("Unknown operation: " + operationName, null);
            // CL is told the operation finished with an error text and the status "error"; the
            // running scenario stays as it was.
            myClComm.sendOperationFinishedMessage(StartOperationScenario.getCreateMasterPluginErrorText(), "", "error");
            return;
        }
        run(scenario);
        scenario.receiveStartOperationMessage(operationName, elements, parameters);
    }

    public void receiveGetProgressMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveGetProgressMessage();
        }
    }

    public void receiveCancelOperationMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveCancelOperationMessage();
        }
    }

    public void receiveResponseMessage(String error) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveResponseMessage(error);
        }
    }

    public void receiveShowGuiMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveShowGuiMessage();
        }
    }

    public void receiveHideGuiMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveHideGuiMessage();
        }
    }

    public void receiveTroubleshootMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveTroubleshootMessage();
        }
    }

    public void receiveOnlySWDownloadMessage() {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveOnlySWDownloadMessage();
        }
    }

    /**
     * A running scenario handles a close request itself. With none running, the adapter starts the
     * close scenario here.
     */
    public void receiveCloseRequestMessage(String reason, CLErrorInfo errorInfo) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receiveCloseRequestMessage(reason, errorInfo);
        } else {
            createCloseEMCLInitScenario(reason, errorInfo);
        }
    }

    public void receivePropertyMessage(String key, String value) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.receivePropertyMessage(key, value);
        }
    }

    public boolean canChangeState(PState state) {
        ScenarioBase scenario = myRunningScenario;
        // With no scenario running, every state change is allowed.
        return scenario == null || scenario.canChangeState(state);
    }

    public void changeState(PStateEvent event) {
        // A change towards DisconnectState always starts a new DisconnectScenario, replacing
        // whatever was running, and is not forwarded to the old scenario.
        if (event.getDesiredState() instanceof DisconnectState) {
            run(new DisconnectScenario(this, myClComm, (DisconnectState) event.getDesiredState()));
            return;
        }
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.changeState(event);
        }
    }

    public void cancelStateChange(PStateEvent event) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.cancelStateChange(event);
        }
    }

    public void stateChanged(PStateEvent event) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.stateChanged(event);
        }
    }

    public void block(PBlockEvent event) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.block(event);
        }
    }

    /** The running scenario tells CL that this program closes; with none running, the adapter does. */
    public void lifecycleUpdated(LifecycleStatus status) {
        // With a running scenario, that scenario decides what to send and the adapter sends
        // nothing; without one, the adapter reports the close itself.
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.lifecycleUpdated(status);
        } else {
            sendManagerClosed(status);
        }
    }

    /** Tells CL that this program has closed, with the properties set while it ran. */
    void sendManagerClosed(LifecycleStatus status) {
        // Only CLOSED sends anything; every other status is ignored here.
        if (LifecycleStatus.CLOSED.equals(status)) {
            myClComm.sendManagerClosedMessage(true, getChangedPropertyMap(), "");
        }
    }

    public void itemAdded(PluginRegistryEvent event) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.itemAdded(event);
        }
    }

    public void itemRemoved(PluginRegistryEvent event) {
        ScenarioBase scenario = myRunningScenario;
        if (scenario != null) {
            scenario.itemRemoved(event);
        }
    }
}
