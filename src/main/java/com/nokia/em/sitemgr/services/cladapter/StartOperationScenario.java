package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.conf.Adaptation;
import com.nokia.em.poseidon.services.cl.conf.AdaptationVersionMapping;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMappingInfo;
import com.nokia.em.poseidon.services.cl.conf.FrozenAdaptationVersionMappingInfos;
import com.nokia.em.poseidon.services.cl.conf.SpecialPlmnID;
import com.nokia.em.poseidon.services.cl.conf.application.ManagerInfoParser;
import com.nokia.em.poseidon.services.state.PErrorInfo;
import com.nokia.em.poseidon.services.state.PPlugin;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateInfo;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.services.ui.notification.PAbstractAppMessage;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;
import com.nokia.em.sitemgr.services.state.SEMErrorInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Scenario for the start of an operation with a Master Plugin.
 */
public abstract class StartOperationScenario extends ScenarioBase {
	/**
	 * Milliseconds between still-alive notifications while a master step runs: 5000 ms, every 5 s.
	 */
	public static final long STILL_ALIVE_INTERVAL = 5000;
	/**
	 * Loaded on the first call to getCreateMasterPluginErrorText.
	 */
	private static ResourceBundle theResourceBundle;

	/**
	 * Set on cancel or failure before close(); subclasses read it in close().
	 */
	protected boolean myCancelledOrFailed = false;
	
	private Map<String, String> myOpParams;
	protected Logger myLogger = null;

	/**
	 * Step reported as started to CL; null means no step is open.
	 */
	private String myCurrentStep;

	/**
	 * Cancelled in close(); per java.util.Timer, a cancelled Timer accepts no further tasks.
	 */
	private Timer myStillAliveTimer = new Timer();

	private TimerTask myStillAliveTimerTask;

	/**
	 * @param cLAdapter
	 * @param clComm
	 * @param name
	 */
	public StartOperationScenario(CLAdapter cLAdapter, CLCommunication clComm, String name) {
		super(cLAdapter, clComm, name);
		this.myLogger = Logger.getLogger(this.getClass());
	}

	/**
	 * Does the following
	 * 
	 * 1) Gets the master plugin.
	 * 2) Gets PStateInfo from the plugin for the that poseidon should go to.
	 * 3) send tasks via CL
	 * 4) increments the response count
	 * 
	 * @param desired
	 */
	public void sendProgressTasks(PState desired) {
		// Nothing is sent and the response count is unchanged when there is no master or it
		// returns no state info.
		PStateManager sm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		PPlugin master = sm.getMaster();
		if (master != null) {
			PStateInfo stateInfo = master.getStateInfo(desired);
			this.myLogger.debug("Master plugin: " + master);
			this.myLogger.debug("Desired state:" + desired + " StateInfo:" + stateInfo);
			if (stateInfo != null) {
				List<String> tasks = stateInfo.getSteps();
				String[] tasksArr = tasks.toArray(new String[tasks.size()]);
				this.myClComm.sendProgressTasksMessage((int) stateInfo.getTimeOut(), tasksArr);
				this.myClComm.sendCancellableMessage(stateInfo.isCancellable());
				this.incrementResponseCount();
			}
		}
	}

	/**
	 * Called when Poseidon moves to a different state.
	 * 
	 * 1) for a started step of the master plugin, report the task start via CL and start the still alive timer.
	 * 2) for a finished step, report the task finish via CL and stop the still alive timer.
	 * 3) for an error or the reached state, report the operation finish and close the scenario.
	 * 4) for an error of another plugin, show an error message.
	 * 
	 * @param stateEvent
	 */
	@Override
	public void stateChanged(PStateEvent stateEvent) {
		// Only events from the master plugin drive CL progress; errors from other plugins only
		// raise a notification.
		PStateManager sm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
		PPlugin master = sm.getMaster();
		PState desired = stateEvent.getDesiredState();
		PState.Status status = desired.getStatus();

		// if master was updated
		if (master != null && stateEvent.getPPlugin() != null && stateEvent.getPPlugin().equals(master)) {
			// if pending started, start UCA sequence
			if (status == PState.Status.PENDING_STARTED) {
				String task = desired.getStep();
				// A further PENDING_STARTED while a step is open is ignored, so CL sees one start
				// per finish.
				if (this.myCurrentStep == null) {
					this.myCurrentStep = task;

					this.myClComm.sendProgressTaskStartedMessage(task);
					this.incrementResponseCount();

					if (this.myStillAliveTimer != null) {
						this.myStillAliveTimerTask = new StillAliveTimerTask();
						// First still-alive after 5000 ms, then every 5000 ms at fixed rate until
						// the step finishes or the scenario closes.
						this.myStillAliveTimer.scheduleAtFixedRate(this.myStillAliveTimerTask, STILL_ALIVE_INTERVAL,
								STILL_ALIVE_INTERVAL);
					}
				}
				// if pending finished, finish the UCA sequence
			} else if (status == PState.Status.PENDING_FINISHED) {
				this.myClComm.sendProgressTaskFinishedMessage(false);
				this.incrementResponseCount();

				// Only the task is cancelled, so the Timer can schedule again for the next step.
				if (this.myStillAliveTimerTask != null) {
					this.myStillAliveTimerTask.cancel();
				}

				this.myCurrentStep = null;
				// error occurred
			} else if (status == PState.Status.ERROR) {

				// An open step is reported finished with true here; a normal finish passes false.
				if (this.myCurrentStep != null) {
					this.myClComm.sendProgressTaskFinishedMessage(true);
					this.incrementResponseCount();
				}

				PErrorInfo ei = desired.getErrorInfo();
				if (ei != null) {
					// get error message and type, and display it

					if (ei.hasAdditionalParam()) {
						this.myClComm.sendOperationFinishedMessage(ei.getErrorMessage(), ei.getTroubleshootFunction(),
								ei.getErrorType(), ei.getAdditionalParamDetails());
					} else {
						this.myClComm.sendOperationFinishedMessage(ei.getErrorMessage(), ei.getTroubleshootFunction(),
								ei.getErrorType());
					}
				} else {
					// Without error info, the generic cannot-start text is sent.
					this.myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
				}
				this.incrementResponseCount();
				// Set before close() so subclass close() sees the failure.
				this.myCancelledOrFailed = true;
				this.close();
				// desired state reached
			} else if (status == PState.Status.CURRENT) {
				// Empty message, function and type report success.
				this.myClComm.sendOperationFinishedMessage("", "", "");
				this.incrementResponseCount();
				this.close();
			}
			// if other plugin has error.
		} else if (status == PState.Status.ERROR) {
			// Errors of other plugins do not close the scenario.
			handleSecondaryPluginError(stateEvent);
		}
	}

	/**
	 * Show an error message.
	 * 
	 * @param stateEvent
	 *            state event
	 */
	private void handleSecondaryPluginError(PStateEvent stateEvent) {
		//Get error detail
		PErrorInfo ei = stateEvent.getDesiredState().getErrorInfo();
		if (ei != null) {
			//Show error message.
			PAbstractAppMessage appMessage = null;
			// An SEMErrorInfo may carry a ready message; otherwise one is built from the error
			// message and type.
			if (ei instanceof SEMErrorInfo) {
				appMessage = ((SEMErrorInfo) ei).getAppMessage();
			}

			if (appMessage == null) {
				PAppMessage tempAppMessage = new PAppMessage(ei.getErrorMessage());
				tempAppMessage.setMessageLevel(convertMessageLevel(ei.getErrorType()));
				appMessage = tempAppMessage;
			}

			// send the message.
			PoseidonRuntime.getRuntime().getService(NotificationService.class)
					.sendMessage(appMessage);
		}
	}

	/**
	 * Convert message level of error
	 */
	private PAppMessage.MessageLevel convertMessageLevel(String ml) {
		// Null or an unknown type yields a null level.
		PAppMessage.MessageLevel level = null;
		if ("error".equals(ml)) {
			level = PAppMessage.MessageLevel.ERROR;
		} else if ("info".equals(ml)) {
			level = PAppMessage.MessageLevel.INFO;
		} else if ("question".equals(ml)) {
			level = PAppMessage.MessageLevel.QUESTION;
		} else if ("warning".equals(ml)) {
			level = PAppMessage.MessageLevel.WARNING;
		}
		return level;
	}

	/**
	 * Get an error message which describes that the application cannot be started.
	 * 
	 * @return the error message
	 */
	protected static String getCreateMasterPluginErrorText() {
		if (theResourceBundle == null) {
			theResourceBundle = I18n.getI18n().getBundle(StartOperationScenario.class);
		}
		String headline = theResourceBundle.getString("Compatibility.CannotStartSiteManager.Headline");
		String mainMessage = theResourceBundle.getString("Compatibility.CannotStartSiteManager.Message");
		return CLAdapterUtils.formatCLMessage(headline, mainMessage);
	}

	/**
	 * Start the operation: store the operation parameters and parse the cl.xml they refer to.
	 * 
	 * @param name
	 *            operation to start.
	 * @param opElements
	 *            list of operation elements
	 * @param opParams
	 *            operation parameters
	 */
	@Override
	public void receiveStartOperationMessage(String name, NodeList opElements, Map<String, String> opParams) {
		// Stored before parsing, so subclasses can read the parameters through
		// getOperationParameters.
		this.myOpParams = opParams;
		parseCLData(this.myOpParams);
	}

	/**
	 * Stops the running still-alive task and the Timer itself, then tells the adapter the scenario
	 * is closed.
	 */
	protected void close() {
		if(this.myStillAliveTimerTask != null) {
			this.myStillAliveTimerTask.cancel();
		}
		this.myStillAliveTimer.cancel();
		this.myCLAdapter.closeRunningScenario();
	}

	/**
	 * Get operation parameters.
	 * 
	 * @return operation parameters
	 */
	public Map<String, String> getOperationParameters() {
		return this.myOpParams;
	}

	/**
	 * Set operation parameters.
	 * 
	 * @param opParams
	 *            operation parameters
	 */
	public void setOperationParameters(Map<String, String> opParams) {
		this.myOpParams = opParams;
	}

	/**
	 * Parse got the cl.xml file from the Operation parameters and publish version information to the runtime.
	 * 
	 * @param opParams
	 *            operation parameters
	 */
	private void parseCLData(Map<String, String> opParams) {
		this.myLogger.debug("Parsing the cl.xml");
		if (opParams != null) {
			try {
				// A missing "cl_xml_url" makes this throw; the catch below only logs, and no
				// runtime property is set.
				URL clxmlUrl = new URL(opParams.get("cl_xml_url"));
				ManagerInfoParser managerInfoParser = new ManagerInfoParser(clxmlUrl);
				PoseidonRuntime pr = PoseidonRuntime.getRuntime();
				this.myLogger.debug("The master element internal name is: " + pr.getRuntimeProperty("internalName"));
				// Every one of the five parts is bounded by Integer.MAX_VALUE, so no version is
				// excluded by the limit.
				int[] bestVersion = managerInfoParser.getBestInterface((String) pr.getRuntimeProperty("internalName"),
						"snapshot", new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE,
								Integer.MAX_VALUE, Integer.MAX_VALUE });

				this.myLogger.debug("Parsed version is: " + bestVersion[0] + "." + bestVersion[1] + "." + bestVersion[2]
						+ "." + bestVersion[3] + "." + bestVersion[4]);
				pr.setRuntimeProperty("MasterSnapshotVersion", bestVersion);
				// Add other elements to the runtime.
				pr.setRuntimeProperty("version", managerInfoParser.getSoftwareReleaseVersion());
				pr.setRuntimeProperty("scfVersion", managerInfoParser.getManagedObjectVersionInScf());
				pr.setRuntimeProperty("build", managerInfoParser.getManagerBuild());
				pr.setRuntimeProperty("manageType", managerInfoParser.getManagerInfo().getType());

				String propertyFile = opParams.get("propertyfile");
				// Only ever set to true here; another value of "propertyfile" leaves it as it was.
				if (propertyFile != null && "snapshot".equals(propertyFile)) {
					pr.setRuntimeProperty("isSnapshotMode", true);
				}

				pr.setRuntimeProperty("EMShortName", managerInfoParser
						.getManagerInfo().getManagerInformation().getEMShortName());

				AdaptationVersionMapping mapping = managerInfoParser.getManagerInfo()
						.getManagerInformation().getAdaptationVersionMapping();
				if (mapping != null) {
					this.myLogger.debug("Adaptation List is: " + mapping.getAdaptationList());
					pr.setRuntimeProperty("adaptationList", mapping.getAdaptationList());
				}

				FrozenAdaptationVersionMappingInfos frozenAdaptations = managerInfoParser
						.getManagerInfo().getManagerInformation()
						.getFrozenAdaptationVersionMappingInfos();
				if (frozenAdaptations != null) {
					this.myLogger.debug("Frozen Adaptation Version Mapping is: "
							+ frozenAdaptations.getFrozenAdaptationVersionMappingInfoList());
					Map<String, List<Adaptation>> faTempMap = new HashMap<String, List<Adaptation>>();
					List<FrozenAdaptationVersionMappingInfo> frozenAdaptationVersionInfoList = frozenAdaptations
							.getFrozenAdaptationVersionMappingInfoList();
					for (FrozenAdaptationVersionMappingInfo faInfo : frozenAdaptationVersionInfoList) {
						List<SpecialPlmnID> specialPlmnID = faInfo.getSpecialPlmnIDs()
								.getSpecialPlmnID();
						for (SpecialPlmnID plmn : specialPlmnID) {
							// Key is mcc-mnc-mncLength, e.g. 244, 5, 2 gives "244-5-2"; a repeated
							// key keeps the adaptations of the last entry.
							faTempMap.put(plmn.getMcc() + "-" + plmn.getMnc() + "-"
									+ plmn.getMncLength(), faInfo.getAdaptations().getAdaptationList());
						}
					}
					pr.setRuntimeProperty("frozenAdaptationVersionMapping", faTempMap);
				}
			} catch (Exception exception) {
				this.myLogger.error("Could not get the cl.xml from the operation params", exception);
			}
		}
	}
}
