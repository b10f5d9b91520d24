/*
 * Drives SCF creation for CL. The start message creates the applications and pushes the software
 * release version from the CL XML info into each Configurable application in the registry. The
 * get-progress message waits until the state manager has a master, which itemAdded signals through
 * notifyAll on the same monitor. It then announces the progress tasks and requests a
 * FileModeState. A cancel aborts that state change, and a close without cancel or failure hands
 * control on to the after-SCF scenario.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.FileModeState;

import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * This class implements the SCF scenario.
 */
public class SCFScenario extends StartOperationScenario {

    /**
     * Null until the first get-progress request stores a FileModeState; it also guards against a
     * repeated request, and a cancel before then aborts with a null desired state.
     */
    private PState myDesiredState;

    /**
     * Constructor
     * @param clAdapter parent adapter that starts this scenario
     * @param clComm for sending messages to cl
     */
    public SCFScenario(final CLAdapter clAdapter, final CLCommunication clComm) {
        super(clAdapter, clComm, "SCFScenario");
        // Replaces myLogger with a log4j logger named after the runtime class.
        myLogger = Logger.getLogger(this.getClass());
    }

    /**
     * Handles Cancel operation.
     */
    @Override
    public void receiveCancelOperationMessage() {
        PStateManager stateManagr = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The abort event carries the same desired state that was requested, so the matching
        // change is aborted.
        stateManagr.abortStateChange(new PStateEvent(this, myDesiredState));
        myClComm.sendResponseMessage("");
        // Set before close so the overridden close skips creating the after-SCF scenario.
        myCancelledOrFailed = true;
        close();
    }

    /**
     * Starts SCF creation.
     */
    @Override
    public void receiveGetProgressMessage() {
        // Wait until master plugins have been installed and started.
        while (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
            // Woken by notifyAll in itemAdded, which is synchronized on this same instance.
            synchronized (SCFScenario.this) {
                try {
                    if (PoseidonRuntime.getRuntime().getService(PStateManager.class)
                            .getMaster() == null) {
                        wait();
                    }
                } catch (InterruptedException e) {
                    myLogger.error(e);
                }
            }/* synchronized (this) */;
        }/* while plugins not initialized */
        // A second get-progress message after the state was requested returns here without
        // requesting it again.
        if (isAlreadyInProcess()) {
            myLogger.debug("Already in processing the FileModeState change.");
            return;
        }
        PStateManager stateManagr = PoseidonRuntime.getRuntime().getService(PStateManager.class);

        FileModeState newState = new FileModeState();
        myDesiredState = newState;
        // The progress tasks are sent to CL before the state change is requested.
        sendProgressTasks(newState);
        stateManagr.requestStateChange(new PStateEvent(this, myDesiredState));
    }

    protected boolean isAlreadyInProcess() {
        // True once a FileModeState has been stored; instanceof is already false for null.
        return myDesiredState != null && myDesiredState instanceof FileModeState;
    }

    @Override
    public void receiveStartOperationMessage(final String operationName, final NodeList xmlNodes,
            final Map<String, String> parameters) {
        super.receiveStartOperationMessage(operationName, xmlNodes, parameters);
        try {
            CLAdapterUtils.handleApplications(operationName, myCLAdapter.getCLXMLInfo());
            ApplicationRegistry ar = (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(
                    ApplicationRegistry.class);
            // Without CL XML info, no release version is set and the response is still sent.
            if (myCLAdapter.getCLXMLInfo() != null) {
                for (Object obj : ar.getAll()) {
                    if (obj instanceof Configurable) {
                        Configurable configurable = (Configurable) obj;
                        configurable.setReleaseVersion(myCLAdapter.getCLXMLInfo().getSoftwareReleaseVersion());
                    }
                }
            }
            myClComm.sendResponseMessage("");
        } catch (Exception e) {
            myLogger.error("Error creating plugins for start operation " + "Create SCF", e);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }
    }

    @Override
    protected void close() {
        super.close();
        // The after-SCF scenario is created only when the scenario ends without cancel or failure.
        if (!myCancelledOrFailed) {
            myCLAdapter.createAfterSCFScenario();
        }
    }

    @Override
    public synchronized void itemAdded(PluginRegistryEvent pre) {
        super.itemAdded(pre);
        notifyAll();
    }

}
