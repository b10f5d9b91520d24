package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.poseidon.util.PSettings;
import com.nokia.em.poseidon.util.debugging.DebugUtils;
import com.nokia.em.sitemgr.plugin.Configurable;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationException;
import com.nokia.em.sitemgr.services.prevalidation.PrevalidationService;
import com.nokia.em.sitemgr.services.state.ExitState;
import com.nokia.em.sitemgr.services.state.PrevalidationState;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Appender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Runs plan file prevalidation when the prevalidation state becomes pending and reports the result
 * to CL. The manager session is then closed, either on the acknowledgement from CL or after
 * CLOSE_TIME_OUT.
 */
public class PrevalidationScenario extends StartOperationScenario implements Thread.UncaughtExceptionHandler {

    /**
     * Timeout in milliseconds for waiting CL acknowledge after
     * ProgressTaskFinished message is sent. After the timeout the manager
     * session is closed even if CL has not responded.
     */
    private static final long CLOSE_TIME_OUT = 2000;

    /**
     * True once the result has been reported to CL and the close timer started. Until then a CL
     * response does not close the manager session.
     */
    private boolean myClosingManager;

    /**
     * This timer is used to avoid hung manager session if CL has under run and
     * it will not respond to ProgressTaskFinished message.
     */
    private Timer myCloseTimer = new Timer();

    /**
     * Constructor
     * 
     * @param clAdapter
     *            The CL Adapter class
     * @param clComm
     *            The communications interface class with the CL
     */
    public PrevalidationScenario(CLAdapter clAdapter, CLCommunication clComm) {
        super(clAdapter, clComm, "PrevalidationScenario");
        // This replaces the JVM-wide default handler. Any thread without its own handler that
        // throws ends the process through uncaughtException.
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void stateChanged(PStateEvent stateEvent) {
        super.stateChanged(stateEvent);

        // Only the pending start of a PrevalidationState triggers validation. Every other event
        // gets the base handling only.
        PState state = stateEvent.getDesiredState();
        if (state instanceof PrevalidationState && state.getStatus() == PState.Status.PENDING_STARTED) {
            String planFileUrl = null;
            String reportFileUrl = null;
            String deltaFileUrl = null;
            boolean skipDeltaOptimization = false;
            boolean rIdFlag = false;

            // Without operation parameters the service receives null URLs and both flags false.
            Map<String, String> opParams = getOperationParameters();
            if (opParams != null) {
                planFileUrl = opParams.get("pv_scf_url");
                reportFileUrl = opParams.get("pv_report_url");
                // Boolean.valueOf gives false for a missing value or any text other than "true"
                // (case ignored).
                skipDeltaOptimization = Boolean.valueOf(opParams.get("skip_deltafile_optimization"));
                rIdFlag = Boolean.valueOf(opParams.get("rIdFlag"));
                deltaFileUrl = opParams.get("deltafile_for_optimization");
            }

            try {
                PrevalidationService pvService = PoseidonRuntime.getRuntime().getService(
                        PrevalidationService.class);
                pvService.startValidation(planFileUrl, reportFileUrl, deltaFileUrl, skipDeltaOptimization, rIdFlag);

                // An overall status of 0 counts as success. Any other value is reported as errors
                // in the plan file.
                if (pvService.getOverallStatus() == PrevalidationService.STATUS_OK) {
                    myClComm.sendOperationFinishedMessage("", "", "info");
                } else {
                    myClComm.sendOperationFinishedMessage("Errors found in plan file", "", "error");
                }
            } catch (PrevalidationException ex) {
                myLogger.error("Exception when starting prevalidation.", ex);
                myClComm.sendOperationFinishedMessage(ex.getLocalizedMessage(), "", "error");
            }

            // The close timer starts on every path, including failure, so the session ends even if
            // CL never acknowledges the finished message.
            startManagerClosingTimer();
        }
    }

    private void startManagerClosingTimer() {
        // Set before scheduling, so an acknowledgement that arrives before the timeout closes the
        // session through receiveResponseMessage.
        myClosingManager = true;
        myCloseTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                myLogger.debug("Closing timeout occured, close manager session even CL has not responded to ProgressTaskFinished message.");

                closeManager();
            }
        }, CLOSE_TIME_OUT);
    }

    private void closeManager() {
        // Cancelling drops the pending timeout task. After this the timer accepts no new tasks.
        myCloseTimer.cancel();
        ExitState exitState = new ExitState(PState.Status.CURRENT);
        PStateManager psm = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        // The session ends by requesting a change to the exit state.
        psm.requestStateChange(new PStateEvent(this, exitState));
    }

    @Override
    public void receiveResponseMessage(String error) {
        // The prevalidation scenario must wait CL response before closing
        if (myClosingManager) {
            myLogger.debug("CL responded to ProgressTaskFinished message. Close the manager session.");
            closeManager();
        }
    }

    @Override
    public void receiveGetProgressMessage() {
        // We need to wait until the master plugin has been created since the
        // state request below does not work otherwise.

        while (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
            // The null check is repeated while holding this monitor, and the thread then waits for
            // a notify on this scenario. The outer loop checks the master again after every wakeup
            // or interrupt.
            synchronized (this) {
                try {
                    if (PoseidonRuntime.getRuntime().getService(PStateManager.class).getMaster() == null) {
                        wait();
                    }
                } catch (InterruptedException ex) {
                    myLogger.error(ex);
                }
            }
        }

        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        PrevalidationState desiredState = new PrevalidationState(PState.Status.CURRENT);
        // Progress tasks are sent to CL before the prevalidation state change is requested.
        sendProgressTasks(desiredState);

        stateManager.requestStateChange(new PStateEvent(this, desiredState));

    }

    /**
     * An incoming notification to start a certain operation. The Subtask list
     * is not set. Start operation scenario will be sent directly to prevalidate
     * case
     * 
     * @param operationName
     *            Name of the function to be started
     * @param subTasks
     *            List of subtasks related to this operation
     * @param additionalParams
     *            Additional parameters related to this operation
     */
    public void receiveStartOperationMessage(String operationName, NodeList subTasks,
            Map<String, String> additionalParams) {
        super.receiveStartOperationMessage(operationName, subTasks, additionalParams);

        ApplicationRegistry appReg = (ApplicationRegistry) PoseidonRuntime.getRuntime().getRegistry(
                ApplicationRegistry.class);
        // The release version is pushed to each Configurable application only when CL XML info is
        // present.
        if (myCLAdapter.getCLXMLInfo() != null) {
            for (Object app : appReg.getAll()) {
                // Iterate all apps and add the release version for those which
                // require it.
                if (app instanceof Configurable) {
                    Configurable configurableApp = (Configurable) app;
                    configurableApp.setReleaseVersion(myCLAdapter.getCLXMLInfo().getSoftwareReleaseVersion());
                }
            }
        }

        Object specialLoggingObj = PSettings.getInstance().get("PreValidationSpecialLogging");
        // Special logging is on only when the setting's text parses as "true", case ignored.
        if (specialLoggingObj != null && Boolean.parseBoolean(specialLoggingObj.toString())) {
            String planfile = getOperationParameters()
                    .get("pv_scf_url");

            myLogger.debug("Special logging is enabled. Add plan name to log file name to identify log to correct operations. PlanFile: "
                    + planfile);
            // The plan name is taken without path and extension. For example, "dir/plan_1.xml"
            // gives "plan_1".
            int nameStart = planfile.lastIndexOf("/") + 1;
            int nameEnd = planfile.lastIndexOf(".");
            changeLogFileName(planfile.substring(nameStart, nameEnd < nameStart ? planfile.length() : nameEnd));
        }

        try {
            // If anything fails, CL gets an error finish instead of the acknowledgement, and the
            // scenario is marked failed and closed.
            CLAdapterUtils.handleApplications(operationName, myCLAdapter.getCLXMLInfo());
            myClComm.sendResponseMessage("");

        } catch (Exception ex) {
            myLogger.error("Error creating plugins for start operation : prevalidation", ex);
            myClComm.sendOperationFinishedMessage(getCreateMasterPluginErrorText(), "", "error");
            incrementResponseCount();
            myCancelledOrFailed = true;
            close();
        }
    }

    /**
     * Changes file appender filename during runtime
     * 
     * @param planFileName
     *            <code>String</code> - Plan name which is added to file name
     */
    private void changeLogFileName(String planFileName) {
        // Every file appender on the root logger is switched to a name that contains the plan
        // name. Message texts from the old file are then logged again, so they also appear in the
        // new log.
        Logger rootLogger = Logger.getRootLogger();

        Enumeration appenders = rootLogger.getAllAppenders();
        FileAppender fa = null;
        while (appenders.hasMoreElements()) {
            Appender currAppender = (Appender) appenders.nextElement();
            if (currAppender instanceof FileAppender) {
                fa = (FileAppender) currAppender;

                if (fa != null) {
                    String oldFileName = fa.getFile();

                    // if oldFileName contains suffix which is seperated with _
                    // then new log filename = filename+"_"+PLANFILE+"_"+suffix
                    int last = oldFileName.lastIndexOf(".");

                    // The plan name goes before the last underscore if the name has one, otherwise
                    // before the last dot. For example, "site.log" gives "site_plan.log" and
                    // "site_1.log" gives "site_plan_1.log".
                    if (oldFileName.contains("_")) {
                        last = oldFileName.lastIndexOf("_");
                    }

                    StringBuilder builder = new StringBuilder();

                    builder.append(oldFileName.substring(0, last));
                    builder.append("_");
                    builder.append(planFileName);
                    builder.append(oldFileName.substring(last));

                    String newFileName = builder.toString();

                    // Logs which are added under run is stored to a string
                    // builder
                    // contents. These logs are written to myLogger system at
                    // the end of this method.
                    StringBuilder contents = new StringBuilder();
                    boolean logNameChanged = false;

                    try {
                        /* Check if new log file exists and create it if needed */
                        File newLogFile = new File("." + System.getProperty("file.separator") + newFileName);

                        // createNewFile returns false when the file already exists. This is only
                        // traced, and the existing file is kept.
                        if (!newLogFile.createNewFile()) {
                            myLogger.trace("Failed to create new file:" + newLogFile.getAbsolutePath());
                        }

                        /* Check if old log file exists, create it if needed */
                        File oldLogFile = new File("." + System.getProperty("file.separator") + oldFileName);

                        if (!oldLogFile.createNewFile()) {
                            myLogger.trace("Failed to create new file:" + oldLogFile.getAbsolutePath());
                        }

                        /* Log handling */
                        try {
                            BufferedReader input = new BufferedReader(new FileReader(oldLogFile));

                            BufferedWriter output = new BufferedWriter(new FileWriter(newLogFile, true));

                            try {
                                /* First, read old file contents */
                                String line = null;
                                // The whole old log is read into memory before the appender is
                                // switched, so later log lines do not enter the copy.
                                while ((line = input.readLine()) != null) {
                                    contents.append(line);
                                    contents.append(System.getProperty("line.separator"));
                                }

                                /*
                                 * Change file name here to make sure nothing is
                                 * written to old file after logging last string
                                 * to old log file
                                 */
                                fa.setFile(newFileName);
                                /*
                                 * activateOptions needed if file is changed to
                                 * make logging continue to a new file
                                 */
                                fa.activateOptions();

                                // Set only after the appender has been reactivated. A read failure
                                // keeps the old name and skips the replay below.
                                logNameChanged = true;

                            } finally {
                                input.close();
                                output.close();
                            }
                        } catch (IOException ex) {
                            myLogger.error("Log file name changing failed. This doesn't affect to application functions.",
                                    ex);
                        }

                        if (logNameChanged) {
                            myLogger.debug("Log file name changed during runtime. ");
                            myLogger.debug("Old file name: " + oldFileName + " Modified file name: " + fa.getFile());

                            /* After changing file filename, write old log file contents to new log file */
                            String[] logItems = contents.toString().split(System.getProperty("line.separator"));
                            // Each line is read as a log4j XML event, and the text between the
                            // CDATA markers is logged again. The offset 24 is the length of
                            // "<log4j:message><![CDATA[". Lines without these markers fail in
                            // substring and are only traced.
                            for (int i = 0; i < logItems.length; i++) {
                                try {
                                    myLogger.debug(logItems[i].substring(
                                            logItems[i].lastIndexOf("<log4j:message><![CDATA[") + 24,
                                            logItems[i].lastIndexOf("]]></log4j:message>")));
                                } catch (Exception e) {
                                    myLogger.trace(e.getMessage());
                                }
                            }
                        }
                    } catch (IOException e) {
                        myLogger.error(e);
                    }
                }
            }
        }
    }

    
    /**
     * Logs the exception with a thread dump, then exits with status 1. Any Throwable raised while
     * doing so is swallowed.
     */
    public void uncaughtException(Thread t, Throwable e) {
        // Logs the uncaught exception with a thread dump and exits the
        // application
        try {
            System.err.println("Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage());
            e.printStackTrace();
            myLogger.fatal("Unhandled exception from thread " + t.getName() + ", msg = " + e.getMessage(), e);

            myLogger.error(DebugUtils.generateThreadDump());

            System.exit(1);
        } catch (Throwable error) {
        }
    }
}
