/*
 * Every scenario keeps the adapter, the CL link and a name, which is also its string form. The
 * message handlers and the state, life-cycle and registry callbacks default to doing nothing, and
 * canChangeState allows every change, so a subclass overrides only what it handles. Only the close
 * request and the life-cycle change have defaults that act, and both act through the adapter.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.plugin.lifecycle.LifecycleListener;
import com.nokia.em.poseidon.plugin.lifecycle.LifecycleStatus;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.CLErrorInfo;
import com.nokia.em.poseidon.services.state.PBlockEvent;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateHolder;

import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * Base of the CL scenarios. The CLAdapter hands the running scenario every CL message, state event,
 * life-cycle change and registry change; each scenario overrides what it handles, the rest is ignored.
 */
public abstract class ScenarioBase implements PStateHolder, LifecycleListener, PluginRegistryListener {

    /** Obfuscator residue used by older classes outside the build, which read and increment it. */
    public static int c;

    protected CLAdapter myCLAdapter;
    protected CLCommunication myClComm;
    private final String myName;
    /**
     * Only ever increased, through incrementResponseCount, and read by getResponseCount.
     */
    private int myResponseCount;

    /**
     * Takes the adapter and the CL link the scenario works through; the name cannot change
     * afterwards.
     */
    public ScenarioBase(CLAdapter clAdapter, CLCommunication clComm, String name) {
        myCLAdapter = clAdapter;
        myClComm = clComm;
        myName = name;
    }

    public String getName() {
        return myName;
    }

    /** Counts the messages this scenario has sent to CL that CL answers. */
    protected void incrementResponseCount() {
        myResponseCount++;
    }

    public int getResponseCount() {
        return myResponseCount;
    }

    /**
     * Empty default: a scenario that does not override this ignores the message.
     */
    public void receiveStartOperationMessage(String operationName, NodeList elements, Map<String, String> parameters) {
    }

    public void receiveGetProgressMessage() {
    }

    public void receiveCancelOperationMessage() {
    }

    public void receiveResponseMessage(String error) {
    }

    public void receiveShowGuiMessage() {
    }

    public void receiveHideGuiMessage() {
    }

    public void receiveTroubleshootMessage() {
    }

    public void receiveOnlySWDownloadMessage() {
    }

    /** By default, CL's close request closes the program. */
    public void receiveCloseRequestMessage(String reason, CLErrorInfo errorInfo) {
        myCLAdapter.createCloseEMCLInitScenario(reason, errorInfo);
    }

    public void receivePropertyMessage(String key, String value) {
    }

    /**
     * Never vetoes a state change unless a subclass overrides this.
     */
    public boolean canChangeState(PState state) {
        return true;
    }

    /**
     * Empty defaults: the state events are taken without any action.
     */
    public void changeState(PStateEvent event) {
    }

    public void cancelStateChange(PStateEvent event) {
    }

    public void stateChanged(PStateEvent event) {
    }

    public void block(PBlockEvent event) {
    }

    /** By default, a scenario that is running when the program closes tells CL so. */
    public void lifecycleUpdated(LifecycleStatus status) {
        myCLAdapter.sendManagerClosed(status);
    }

    public void itemAdded(PluginRegistryEvent event) {
    }

    public void itemRemoved(PluginRegistryEvent event) {
    }

    /**
     * Returns the name, so string concatenation of a scenario shows its name.
     */
    @Override
    public String toString() {
        return myName;
    }
}
