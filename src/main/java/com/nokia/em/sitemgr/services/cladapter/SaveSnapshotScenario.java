/*
 * Saves a snapshot from the command line without a GUI. The start message rejects WCDMA Flexi
 * Lite, registers headless UI services, optionally adds a mediator for the launcher's log files,
 * clears queued notifications and creates the applications. The get-progress message builds a
 * SaveSnapshotState with credentials and connection details and requests it. Once that state
 * becomes current, stateChanged reads the output file, coverage, notes, cancel time and module
 * selection from the operation parameters and starts the command-line view. An inner listener
 * reports the outcome to CL and closes, and closing here only requests an ExitState.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotGuiListenerEvent;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.services.ui.HeadlessUserInterface;
import com.nokia.em.poseidon.services.ui.notification.NotificationService;
import com.nokia.em.poseidon.snapshot.view.SaveSnapshotCommandLineView;
import com.nokia.em.poseidon.snapshot.view.handler.CLIModuleHandler;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultModuleHandler;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;
import com.nokia.em.sitemgr.services.semui.HeadlessSemUI;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.InterruptState;
import com.nokia.em.sitemgr.services.state.SaveSnapshotState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.NodeList;

/**
 * This scenario used when the CL adapter is run in Snapshot Save Mode. That is used for saving snapshot via command line.
 * 
 */
public class SaveSnapshotScenario extends CommonConnectScenario implements CertificateMediator, ConfirmationListener {
    /**
     * Notes are cut to at most this many characters.
     */
    private static final int MAX_NOTE_LENGTH = 500;

    private static final String SITEMANAGERUI_SERVICE_NAME = "sitemanagerui";

    private static final String USERINTERFACE_SERVICE_NAME = "userinterface";

    /**
     * Resource bundle key whose text is sent to CL when saving starts.
     */
    private static final String SAVING_SNAPSHOT_TASK_KEY = "SaveSnapshotProgress_Task4";

    /**
     * Compared ignoring case, so "all" and "ALL" both select full data.
     */
    private static final String SNAPSHOT_LOGCOVERAGE_ALL = "ALL";

    /**
     * Short public name of the application whose snapshot mediator provides the default modules.
     */
    private static final String APPLICATION_NAME = "BTS Site Manager";

    /**
     * Constructor
     * @param clAdapter CLAdapter object
     * @param clComm CLCommunication object to communicate with CL using messages
     */
    public SaveSnapshotScenario(CLAdapter clAdapter, CLCommunication clComm) {
        super(clAdapter, clComm, "SaveSnapshotScenario");
    }

    /**
     * Called when get progress message is received.
     */
    @Override
    public void receiveGetProgressMessage() {
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        SaveSnapshotState desiredState = new SaveSnapshotState();
        // Stored in the inherited desired-state field, which changeState and stateChanged receive
        // back through events.
        myDesiredState = desiredState;
        Map<String, String> operationParameters = getOperationParameters();
        // With no parameters, the state is requested without credentials, IP, port or local-IP
        // flag.
        if (operationParameters != null) {
            desiredState.setUserName(operationParameters.get("userName"));
            desiredState.setPassword(operationParameters.get("passWord"));
            desiredState.setNewPassWord(operationParameters.get("newPassWord"));

            // The IP and port come from runtime properties rather than the parameters, but are
            // only set when parameters exist.
            String userInfraDefaultXOHIP = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("XoHIP");
            desiredState.setIPAddress(userInfraDefaultXOHIP);

            String siteEMPort = (String) PoseidonRuntime.getRuntime().getRuntimeProperty("siteemport");
            desiredState.setSiteEMPort(siteEMPort);

            // parseBoolean yields false for null or any text other than "true" in any case.
            desiredState.setLocalIP(Boolean.parseBoolean(operationParameters.get("localIP")));
        }

        // The progress tasks are sent before the state change is requested.
        sendProgressTasks(desiredState);
        stateManager.requestStateChange(new PStateEvent(this, myDesiredState));
    }

    /**
     * When interrupt state is requested, reports the failure to CL and closes the scenario.
     */
    @Override
    public void changeState(PStateEvent sce) {
        PState desiredState = sce.getDesiredState();
        // Only an InterruptState is handled here; any other desired state is ignored and not
        // passed on.
        if (desiredState instanceof InterruptState) {
            myClComm.sendOperationFinishedMessage("Connection interrupted when save snapshot mode is run.", "", "error");
            close();
        }
    }

    @Override
    public void receiveStartOperationMessage(String operationName, NodeList xmlNodes, Map<String, String> parameters) {
        super.receiveStartOperationMessage(operationName, xmlNodes, parameters);
        // Flexi Lite is rejected before any services are registered.
        if (ProductInfo.isFlexiLite()) {
            myLogger.debug("Snapshot Saving through CLI: WCDMA Flexi Lite not supported.");
            myClComm.sendOperationFinishedMessage("Snapshot Saving through CLI: WCDMA Flexi Lite not supported.", "",
                    "error");
            // The failure path counts the response, marks the scenario failed, requests exit and
            // stops.
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
            return;
        }
        try {
            // Create GUIless sitemanagerui and userinterface services here.
            PoseidonRuntime.getRuntime().addService(new HeadlessSemUI(), SITEMANAGERUI_SERVICE_NAME, false);
            // Registered before the applications are created, under the names given by the two
            // constants.
            PoseidonRuntime.getRuntime().addService(new HeadlessUserInterface(), USERINTERFACE_SERVICE_NAME, false);
            // The launcher's log files (comma-separated URLs) go into the snapshot too.
            if (parameters.get("cl_log_urls") != null) {
                // Split on commas without trimming, so "a.log, b.log" yields "a.log" and " b.log".
                PoseidonRuntime.getRuntime().addObject(new CLAdapterSnapshotMediator(parameters.get("cl_log_urls").split(",")));
            }
            NotificationService notificationHandler = PoseidonRuntime.getRuntime().getService(
                    NotificationService.class);
            // The notification service may be absent, in which case the queue is left alone.
            if (notificationHandler != null) {
                notificationHandler.emptyMessageQueue();
            }
            // Goes through the overridable hook below, which passes the XML nodes to the utility.
            handleApplications(operationName, xmlNodes);
            myClComm.sendResponseMessage("");
        } catch (Exception e) {
            myLogger.error("Error creating plugins for start operation " + "connect", e);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }
    }

    /**
     * Overridable hook that creates applications from the XML nodes and the CL XML info.
     */
    protected void handleApplications(String operationName, NodeList xmlNodes) {
        CLAdapterUtils.handleApplications(xmlNodes, myCLAdapter.getCLXMLInfo(), operationName);
    }

    /**
     * Closes the running scenario.
     */
    @Override
    protected void close() {
        // Only requests an ExitState with status CURRENT; it is called from the failure paths, on
        // interrupt and when the snapshot listener finishes.
        ExitState newState = new ExitState(PState.Status.CURRENT);
        PStateManager stateManagr = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateManagr.requestStateChange(new PStateEvent(this, newState));
    }

    /**
     * Notification of current state changed.
     */
    @Override
    public void stateChanged(PStateEvent sce) {
        PState desiredState = sce.getDesiredState();
        // Events for other state types are ignored.
        if (desiredState instanceof SaveSnapshotState) {
            PState.Status currentStateStatus = desiredState.getStatus();
            // Saving starts only when the state has become current; other statuses of this state
            // go to the superclass.
            if (currentStateStatus.equals(PState.Status.CURRENT)) {
                try {
                    startSavingSnapshot();
                    myLogger.debug("Snapshot saving started");
                } catch (Exception ex) {
                    // On failure, the exception's localized message is sent to CL and exit is
                    // requested, and then the exception is rethrown to the state manager's caller.
                    myClComm.sendOperationFinishedMessage(ex.getLocalizedMessage(), "", "error");
                    myLogger.error("Snapshot saving failed.", ex);
                    close();
                    throw ex;
                }
            }
            else {
                super.stateChanged(sce);
            }
        }
    }

    // returning the first module itself as default module
    private PSaveSnapshotModules getDefaultModule() {
        // Returns the first module of the first mediator whose shortPublicName equals
        // APPLICATION_NAME and that has a non-empty module list, or null if none matches.
        List<PSnapshotMediator> snapshotMediatorObjects = PoseidonRuntime.getRuntime().getObjects(
                PSnapshotMediator.class);
        for (PSnapshotMediator snapshotMediatorObject : snapshotMediatorObjects) {
            if (APPLICATION_NAME.equals(snapshotMediatorObject.getDescription().getStringProperty(
                    "shortPublicName"))
                    && snapshotMediatorObject.getModules() != null && snapshotMediatorObject.getModules().size() > 0) {
                return snapshotMediatorObject.getModules().get(0);
            }
        }
        return null;
    }

    /**
     * Uses the same lookup as getDefaultModule but returns the whole module list, or an empty list
     * if no mediator matches.
     */
    private List<PSaveSnapshotModules> getDefaultModules() {
        List<PSnapshotMediator> snapshotMediatorObjects = PoseidonRuntime.getRuntime().getObjects(
                PSnapshotMediator.class);
        for (PSnapshotMediator snapshotMediatorObject : snapshotMediatorObjects) {
            if (APPLICATION_NAME.equals(snapshotMediatorObject.getDescription().getStringProperty(
                    "shortPublicName"))
                    && snapshotMediatorObject.getModules() != null && snapshotMediatorObject.getModules().size() > 0) {
                return snapshotMediatorObject.getModules();
            }
        }
        return Collections.emptyList();
    }

    /**
     * Fetch the necessary inputs from the operation parameters, pass them to the {@link SaveSnapshotCommandLineView} and start saving the snapshot.
     */
    private void startSavingSnapshot() {
        PSnapshotService snapshotService = PoseidonRuntime.getRuntime().getService(
                PSnapshotService.class);
        // A new listener is registered on each call; it reports the result and closes.
        snapshotService.addGuiListener(new SaveSnapshotScenarioGuiListener());

        Map<String, String> operationParameters = getOperationParameters();
        String snapshotSaveLocation = operationParameters.get("snapshotfilename");
        // Throws IllegalArgumentException unless logcoverage is ALL or MOST, and stateChanged
        // turns that into an error message for CL.
        PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel = getSnapshotLevel(operationParameters
                .get("logcoverage"));
        // The notesfile parameter must be present; an empty value selects the inline notes.
        String snapshotNotes = generateNotes(operationParameters.get("notesfile"),
                operationParameters.get("notes"));
        // A missing or non-numeric cancelAfter throws NumberFormatException, handled by the catch
        // in stateChanged.
        int cancelAfter = Integer.parseInt(operationParameters.get("cancelAfter"));
        String lncelDns = operationParameters.get("lnceldn");
        String modules = operationParameters.get("modules");

        SaveSnapshotCommandLineView snapshotCmdView = createSnapshotDataSaver(snapshotSaveLocation, snapshotLevel,
                snapshotNotes, cancelAfter);
        snapshotCmdView.startSavingSnapshot(getModuleHandler(lncelDns, modules));
    }

    /**
     * The handler depends on the product. LTE macro uses the given cell DNs, FZC uses the cell DNs
     * or the first default module's value, and WN uses the module IDs or every default module; any
     * other product gets a DefaultModuleHandler.
     */
    private DefaultModuleHandler getModuleHandler(String commaDelimitedLncelDns, String commaDelimitedModuleIds) {
        if (ProductInfo.isLTEMacro()) {
            return new CLIModuleHandler(commaDelimitedLncelDns);
        }
        else if (ProductInfo.isFZCBTS()) {
            String tmpCommaDelimitedLncelDns = commaDelimitedLncelDns;
            // Blank means null, empty or whitespace only; for example, lnceldn "  " falls back to
            // the default module's value.
            if (!hasText(tmpCommaDelimitedLncelDns)) {
                PSaveSnapshotModules module = getDefaultModule();
                if (module != null) {
                    // If no default module exists, the blank value is passed on unchanged.
                    tmpCommaDelimitedLncelDns = module.getValue();
                }
            }
            return new CLIModuleHandler(tmpCommaDelimitedLncelDns);
        }
        else if (ProductInfo.isWNBTS()) {
            if (!hasText(commaDelimitedModuleIds)) {
                List<PSaveSnapshotModules> saveSnapshotModules = getDefaultModules();
                // With no module IDs given, every default module is marked selected and the list
                // itself is handed to the handler.
                saveSnapshotModules.forEach(module -> module.setModuleSelected(true));
                return new CLIModuleHandler(saveSnapshotModules);
            }
            else {
                return new CLIModuleHandler(commaDelimitedModuleIds);
            }
        }
        return new DefaultModuleHandler();
    }

    private boolean hasText(String val) {
        return val != null && !val.trim().isEmpty();
    }

    /**
     * Create an instance of the {@link SaveSnapshotCommandLineView} class and returns it.
     * 
     * @param snapshotSaveLocation
     *            The output file location which needs to be passed to the DataSaver.
     * @return the view, or null if the location cannot be converted to a file
     */
    protected SaveSnapshotCommandLineView createSnapshotDataSaver(String snapshotSaveLocation,
            PSnapshotConst.SNAPSHOT_LEVEL snapshotLevel, String snapshotNotes, int cancelAfter) {
        // The output file does not need to exist yet, so existence is not checked.
        File snapshotFile = ScenarioFileUtils.getFileByURLString(snapshotSaveLocation, false);
        if (snapshotFile == null) {
            return null;
        }
        return new SaveSnapshotCommandLineView(snapshotLevel, snapshotFile.getAbsolutePath(), snapshotNotes,
                cancelAfter);
    }

    /**
     * Maps "all" to ALL_DATA and "most" to MOST_IMPORTANT_DATA; null or any other text throws.
     */
    private PSnapshotConst.SNAPSHOT_LEVEL getSnapshotLevel(String logCoverage) {
        if (SNAPSHOT_LOGCOVERAGE_ALL.equalsIgnoreCase(logCoverage)
                || "MOST".equalsIgnoreCase(logCoverage)) {
            return SNAPSHOT_LOGCOVERAGE_ALL.equalsIgnoreCase(logCoverage) ? PSnapshotConst.SNAPSHOT_LEVEL.ALL_DATA
                    : PSnapshotConst.SNAPSHOT_LEVEL.MOST_IMPORTANT_DATA;
        }
        else {
            throw new IllegalArgumentException("Log coverage must be ALL or MOST");
        }
    }

    /**
     * Reads the notes from the given file URL, or uses the given notes if no file is given,
     * and truncates them to the maximum note length.
     */
    protected String generateNotes(String notesFilename, String notes) {
        // Length of the chosen text, used to cap the substring at the end.
        int actual = 0;
        String finalData = "";
        try {
            // A non-empty file URL wins over the inline notes, and an empty URL requires the notes
            // to be non-null.
            if (!notesFilename.isEmpty()) {
                File notesFile = ScenarioFileUtils.getFileByURLString(notesFilename, true);
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        new FileInputStream(notesFile), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                String readLine;
                while ((readLine = br.readLine()) != null) {
                    // Each line gets the platform line separator appended, including the last
                    // line.
                    builder.append(readLine + System.lineSeparator());
                }
                br.close();
                finalData = builder.toString();
                actual = finalData.length();
            }
            else {
                finalData = notes;
                actual = notes.length();
            }
        } catch (IOException e) {
            // On a read error, finalData is still empty, so empty notes are returned.
            myLogger.debug("Unable to parse notes from file " + notesFilename, e);
        }
        // Takes the first min(length, 500) characters, so 800 characters become 500 and 120 stay
        // 120.
        return finalData.substring(0, MAX_NOTE_LENGTH > actual ? actual : MAX_NOTE_LENGTH);
    }

    /**
     * Listens for snapshot start and finish events, reports them to CL, and closes when saving
     * ends.
     */
    private class SaveSnapshotScenarioGuiListener implements PSnapshotGuiListener {
        @Override
        public void operationFinished(PSnapshotGuiListenerEvent pe) {
            PSnapshotGuiListenerEvent.Type saveType = pe.getType();
            // SUCCESS is reported as info with empty text, MEDIATORS_FAILED_SAVING as a
            // partial-data error, and any other type as a failure; every branch then closes.
            if (PSnapshotGuiListenerEvent.Type.SUCCESS.equals(saveType)) {
                myClComm.sendOperationFinishedMessage("", "", "info");
            }
            else if (PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING.equals(saveType)) {
                myClComm.sendOperationFinishedMessage("Snapshot saved with partial data", "", "error");
            }
            else {
                myClComm.sendOperationFinishedMessage("Snapshot saving failed.", "", "error");
            }
            close();
        }

        @Override
        public void operationStarted(PSnapshotGuiListenerEvent pe) {
            PSnapshotGuiListenerEvent.Type saveType = pe.getType();
            // Any start event other than SNAPSHOT_SAVING_FAILED announces the saving task; a
            // failed start is reported as "cancelled" and closes.
            if (!PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED.equals(saveType)) {
                myClComm.sendProgressTaskStartedMessage(myResourceBundle.getString(SAVING_SNAPSHOT_TASK_KEY));
            }
            else {
                myClComm.sendOperationFinishedMessage("cancelled", "", "error");
                close();
            }
        }
    }
}
