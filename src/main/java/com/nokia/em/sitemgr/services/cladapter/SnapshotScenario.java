/*
 * Runs the CL snapshot operation on top of StartOperationScenario. The start message lets the base
 * class store the parameters and parse cl.xml, then starts the operation's applications, keeps
 * them and sends each Configurable plugin the release version. The get-progress message opens the
 * snapshot named by "snapshot_url" into a SnapshotState, shows compatibility messages for the
 * started applications, sends the progress tasks and requests that state. A cancel aborts the same
 * state object, so it expects get-progress to have run first. Closing opens the after-snapshot
 * scenario only when the operation was neither cancelled nor failed.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.Application;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.SnapshotState;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * 
 * Implements the CL behaviour for Snapshot scenario.
 * 
 */
public class SnapshotScenario extends StartOperationScenario {
	/**
	 * Set by receiveGetProgressMessage and reused by receiveCancelOperationMessage to abort that
	 * same state; it is null before get-progress.
	 */
	private PState myDesiredState;
	/**
	 * Filled by receiveStartOperationMessage and read later for the compatibility messages.
	 */
	private List<Application> myStartedApps;

	/**
	 * Constructor.
	 * 
	 * @param cLAdapter
	 *            CLAdapter object
	 * @param clComm
	 *            CLComm object
	 */
	public SnapshotScenario(CLAdapter cLAdapter, CLCommunication clComm) {
		super(cLAdapter, clComm, "SnapshotScenario");
		this.myLogger = Logger.getLogger(this.getClass());
	}

	/*
	 * @see com.nokia.em.sitemgr.services.cladapter.StartOperationScenario#
	 * receiveCancelOperationMessage()
	 */
	@Override
	public void receiveCancelOperationMessage() {

		PStateManager sm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		sm.abortStateChange(new PStateEvent(this, myDesiredState));
		this.myClComm.sendResponseMessage("");
		// Set before close() so the override skips creating the after-snapshot scenario.
		this.myCancelledOrFailed = true;
		this.close();

	}

	/**
	 * This message is received when the CL requests the list of UI tasks part of this operation along with the timeout.
	 */
	@Override
	public void receiveGetProgressMessage() {
		PSnapshotService ps = PoseidonRuntime.getRuntime().getService(PSnapshotService.class);
		// Without the snapshot service, nothing is sent to CL and no state change is requested.
		if (ps != null) {
			String snapshotUrl = null;
			Map<String, String> opParams = this.getOperationParameters();
			if (opParams != null) {
				snapshotUrl = opParams.get("snapshot_url");
			}
			SnapshotState desiredState = new SnapshotState();

			// Stored before the snapshot is opened, so a cancel during opening aborts this state.
			this.myDesiredState = desiredState;
			try {
				if (snapshotUrl != null) {
					desiredState.setSnapshotUrlMappings(ps.openSnapshot(new URL(snapshotUrl)));
				}

				CLAdapterUtils.showSnapshotCompatibityMessages(ps.getSnapshotInfo(), this.myStartedApps, this.myCLAdapter.getCLXMLInfo());

			} catch (Exception e) {
				this.myLogger.error(e);
				// Null mappings with a URL mean openSnapshot failed; other exceptions are only
				// logged and the operation goes on.
				if (snapshotUrl != null && desiredState.getSnapshotUrlMappings() == null) {
					// The snapshot could not be opened: CL is told why, and no state change is requested.
					this.myClComm.sendOperationFinishedMessage(e.getLocalizedMessage(), "", "error");
					this.incrementResponseCount();
					this.myCancelledOrFailed = true;
					this.close();
					return;
				}
			}
			// Tasks are reported before the state change is requested.
			this.sendProgressTasks(desiredState);
			PStateManager sm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
			sm.requestStateChange(new PStateEvent(this, myDesiredState));
		}
	}

	/**
	 * This message is received when Poseidon is asked to start a specific CL operation.
	 * 
	 * @param opElements
	 */
	@Override
	public void receiveStartOperationMessage(String opName, NodeList opElements, Map<String, String> opParams) {
		super.receiveStartOperationMessage(opName, opElements, opParams);
		try {
			this.myStartedApps = CLAdapterUtils.handleApplications(opName, myCLAdapter.getCLXMLInfo());
			ApplicationRegistry appReg = (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(
					ApplicationRegistry.class);
			// The release version is pushed only when cl.xml info is available.
			if (myCLAdapter.getCLXMLInfo() != null) {
				for (Object plugin : appReg.getAll()) {
					if (plugin instanceof Configurable) {
						Configurable configurablePlugin = (Configurable) plugin;
						configurablePlugin.setReleaseVersion(myCLAdapter.getCLXMLInfo().getSoftwareReleaseVersion());
					}
				}
			}
			this.myClComm.sendResponseMessage("");
		} catch (Exception e) {
			this.myLogger.error("Error creating plugins for start operation snapshot", e);
			this.myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
			this.incrementResponseCount();
			this.myCancelledOrFailed = true;
			this.close();
		}
	}

	@Override
	protected void close() {
		super.close();
		// A failed or cancelled run just closes, with no follow-up scenario.
		if (!this.myCancelledOrFailed) {
			this.myCLAdapter.createAfterSnapshotScenario();
		}
	}
}
