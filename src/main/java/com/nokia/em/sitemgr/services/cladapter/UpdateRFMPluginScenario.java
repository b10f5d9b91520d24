package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.debugging.DebugUtils;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.RFMUpdateState;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.w3c.dom.NodeList;

/**
 * Implements the CL behaviour for update RFM scenario.
 */
public class UpdateRFMPluginScenario extends StartOperationScenario implements Thread.UncaughtExceptionHandler {

	/**
	 * Milliseconds to wait for a CL response before closing the manager anyway: 2 s.
	 */
	private static final long CLOSE_TIME_OUT = 2000;

	/**
	 * Once true, the next CL response closes the manager without waiting for the timer.
	 */
	private boolean myClosingManager;

	private Timer myCloseTimer;

	/**
	 * Constructor.
	 *
	 * @param cLAdapter
	 *            CLAdapter object
	 * @param clComm
	 *            CLComm object
	 */
	public UpdateRFMPluginScenario(CLAdapter cLAdapter, CLCommunication clComm) {
		super(cLAdapter, clComm, "UpdateRFMPluginScenario");
		// Process-wide: an uncaught exception in any thread without its own handler ends the JVM
		// with status 1.
		Thread.setDefaultUncaughtExceptionHandler(this);
		this.myCloseTimer = new Timer();
	}

	/**
	 * Called when we enter a state.
	 *
	 * @param stateEvent
	 *            state event
	 */
	@Override
	public void stateChanged(PStateEvent stateEvent) {
		// Base handling (progress reports, close on error or reached state) runs first.
		super.stateChanged(stateEvent);
		this.myLogger.debug("stateChanged. ");
		PState desiredState = stateEvent.getDesiredState();

		// Only the start of the RFM update state triggers the update; other transitions are
		// ignored here.
		if (desiredState instanceof RFMUpdateState && desiredState.getStatus() == PState.Status.PENDING_STARTED) {

			String swRealease = null;
			String addOperationFilePath = null;
			String removeOperationFileName = null;
			String feedbackFilePath = null;
			Map<String, String> opParams = getOperationParameters();

			if (opParams != null) {
				swRealease = opParams.get("release");
				addOperationFilePath = opParams.get("add");
				removeOperationFileName = opParams.get("remove");
				feedbackFilePath = opParams.get("feedbackfile");
				this.myLogger
						.debug("swRealease: " + swRealease + ",addOperationFilePath:" + addOperationFilePath
								+ ",removeOperationFileName:" + removeOperationFileName + ",feedbackFilePath:"
								+ feedbackFilePath);
			}

			try {

				RFMUpdateService rfmUpdateService = PoseidonRuntime.getRuntime().getService(
						RFMUpdateService.class);

				// Without the service the error is reported to CL and the closing timer is started
				// before returning.
				if (rfmUpdateService == null) {
					this.myLogger.error("Error occured! Or there is no common project to initialize the RFMUpdateService.");
					this.myClComm.sendOperationFinishedMessage(
							"Error occured! Or there is no common project to initialize the RFMUpdateService.", "", "error");
					startManagerClosingTimer();
					return;
				}

				rfmUpdateService.setResultFilePath(feedbackFilePath);
				executeRFMUpdate(swRealease, addOperationFilePath, removeOperationFileName, rfmUpdateService);

			} catch (Exception ex) {
				this.myLogger.error("Exception when starting update RFM.", ex);
				// After a failure the closing timer is still started.
				this.myClComm.sendOperationFinishedMessage(ex.getLocalizedMessage(), "", "error");
			}

			// The manager closes on the next CL response or after 2 s, whichever comes first.
			startManagerClosingTimer();
		}
	}

	/**
	 * Execute update RFM file and report the result.
	 *
	 * @param swRealease
	 *            string including the software releaseId version.
	 * @param addOperationFilePath
	 *            string including remote rfm file path.
	 * @param removeOperationFileName
	 *            string including remote rfm file name.
	 * @param rfmUpdateService
	 *            RFMUpdateService object which can execute the specific RFM operation.
	 */
	private void executeRFMUpdate(String swRealease, String addOperationFilePath, String removeOperationFileName,
			RFMUpdateService rfmUpdateService) {

		// With a release, only that BTSSM is targeted, otherwise all compatible ones; "add" wins
		// over "remove" when both are given.
		if (swRealease != null && !swRealease.isEmpty()) {
			if (addOperationFilePath != null && !addOperationFilePath.isEmpty()) {
				this.myLogger.error("Update the RFM files<" + addOperationFilePath + "> to the " + swRealease);
				rfmUpdateService.addRFMFileToSpecifyBTSSM(swRealease, addOperationFilePath);
			} else if (removeOperationFileName != null && !removeOperationFileName.isEmpty()) {
				this.myLogger.error("Remove the RFM files<" + removeOperationFileName + "> from the " + swRealease);
				rfmUpdateService.removeRFMFileToSpecifyBTSSM(swRealease, removeOperationFileName);
			} else {
				this.myLogger.error("Error occured! Parameter missing or invalid.");
			}
		} else {
			// update to all
			if (addOperationFilePath != null && !addOperationFilePath.isEmpty()) {
				this.myLogger.error("Update the RFM files<" + addOperationFilePath + "> to all of the compatible BTSSM.");
				rfmUpdateService.addRFMFileToAllBTSSM(addOperationFilePath);
			} else if (removeOperationFileName != null && !removeOperationFileName.isEmpty()) {
				this.myLogger.error("Remove the RFM files<" + removeOperationFileName + "> from all of the compatible BTSSM.");
				rfmUpdateService.removeRFMFileToAllBTSSM(removeOperationFileName);
			} else {
				this.myLogger.error("Error occured! Parameter missing or invalid.");
			}
		}

		// send the update result to CL.
		sendOperationResultToCL(rfmUpdateService);
	}

	/**
	 * Send the operation result to CL.
	 * 
	 * @param rfmUpdateService
	 *            RFMUpdateService object which can execute the specific RFM operation.
	 */
	private void sendOperationResultToCL(RFMUpdateService rfmUpdateService) {
		// Only status 1 counts as failure; any other value is reported as info.
		if (rfmUpdateService.getRFMUpdateStatus() == RFMUpdateService.STATUS_FAILED) {
			this.myClComm.sendOperationFinishedMessage("Error occured when update RFM! ", "", "error");
		} else {
			this.myClComm.sendOperationFinishedMessage("", "", "info");
		}
	}

	/**
	 * This message is received when the CL requests the list of UI tasks part of this operation along with the timeout.
	 */
	@Override
	public void receiveGetProgressMessage() {

		// Blocks the caller until a master exists; the master is re-checked under the lock before
		// waiting, and a notify on this scenario wakes it to test again.
		while (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
			synchronized (this) {
				try {
					if (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
						wait();
					}
				} catch (Exception e) {
					// Exceptions such as an interrupt are only logged and the loop keeps waiting.
					this.myLogger.error(e);
				}
			}
		}

		PStateManager sm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		RFMUpdateState desiredState = new RFMUpdateState(PState.Status.CURRENT);
		this.sendProgressTasks(desiredState);
		sm.requestStateChange(new PStateEvent(this, desiredState));
	}

	/**
	 * This message is received when Poseidon is asked to start a specific CL operation.
	 *
	 * @param opName
	 *            A string
	 * @param opElements
	 *            NodeList
	 * @param opParams
	 *            A Map
	 */
	@Override
	public void receiveStartOperationMessage(String opName, NodeList opElements, Map<String, String> opParams) {

		super.receiveStartOperationMessage(opName, opElements, opParams);
		// Release version is pushed to plugins registered so far, before handleApplications runs.
		setConfigurable();
		try {
			CLAdapterUtils.handleApplications(opName, myCLAdapter.getCLXMLInfo());
			this.myClComm.sendResponseMessage("");
		} catch (Exception e) {
			this.myLogger.error("Error creating plugins for start operation : prevalidation", e);
			this.myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
			this.incrementResponseCount();
			this.myCancelledOrFailed = true;
			this.close();
		}
	}

	/**
	 * Set the software version to each configurable plugins.
	 */
	private void setConfigurable() {
		ApplicationRegistry appReg = (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(
				ApplicationRegistry.class);
		if (myCLAdapter.getCLXMLInfo() != null) {
			for (Object plugin : appReg.getAll()) {
				if (plugin instanceof Configurable) {
					Configurable configurablePlugin = (Configurable) plugin;
					configurablePlugin.setReleaseVersion(myCLAdapter.getCLXMLInfo().getSoftwareReleaseVersion());
				}
			}
		}
	}

	/**
	 * Handles a response from CL
	 *
	 * @param failureReason
	 */
	@Override
	public void receiveResponseMessage(String failureReason) {
		// Responses are ignored until the closing timer has been started.
		if (this.myClosingManager) {
			closeManager();
		}
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		// If logging or exiting throws, only a thread dump is logged and the process keeps
		// running.
		try {
			System.err.println("Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage());
			e.printStackTrace();
			this.myLogger.fatal(
					"Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage(), e);
			this.myLogger.error(DebugUtils.generateThreadDump());
			System.exit(1);
		} catch (Throwable t2) {
			this.myLogger.error(DebugUtils.generateThreadDump());
		}
	}

	private void startManagerClosingTimer() {
		this.myClosingManager = true;
		this.myCloseTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				closeManager();
			}
		}, CLOSE_TIME_OUT);
	}

	private void closeManager() {
		// Cancelling drops the pending 2 s task when the CL response arrived first.
		this.myCloseTimer.cancel();
		// Exit is requested through the state manager, not done directly.
		ExitState desired = new ExitState(PState.Status.CURRENT);
		PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		stateManager.requestStateChange(new PStateEvent(this, desired));
	}

}
