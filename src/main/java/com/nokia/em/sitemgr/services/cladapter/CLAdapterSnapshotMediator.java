/*
 * Copies CL log files, and any numbered backup logs next to them, into a snapshot folder. Each log
 * is given as a URL string. saveSnapshot copies the logs one by one, then tells the single
 * registered listener whether saving was cancelled or completed, and resets the cancel flag. A
 * failed copy is logged and skipped, so the remaining logs are still tried. No step tasks or
 * modules are offered, and both of those getters return null.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.services.snapshot.PSaveSnapshotModules;
import com.nokia.em.poseidon.services.snapshot.PSnapshotChangeListener;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.util.file.PFileUtils;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Snapshot Mediator for CLAdapter logs.
 */
public class CLAdapterSnapshotMediator implements PSnapshotMediator {
    /** Array of all the CL log files */
    private String[] myCLLogFiles;

    /** Use a logger for the class. */
    private Logger myLogger = Logger.getLogger(this.getClass());

    /**
     * Only one listener is kept: adding one replaces the previous one, and removing clears it
     * whatever listener is passed.
     */
    private PSnapshotChangeListener myListener;

    /**
     * Read only after all files have been copied, so a cancel does not stop the copying; it only
     * decides which listener callback is made.
     */
    private boolean myCancelled;

    /**
     * Constructor CLAdapterSnapshotMediator()
     * @param CLlogs CL Logs to be used for snapshot flow
     */
    public CLAdapterSnapshotMediator(String[] CLlogs) {
        // Kept as given; saveSnapshot loops over it, so it must not be null.
        myCLLogFiles = CLlogs;
    }

    private void saveFile(String sourceFileUrl, URL snapshotURL) {
        try {
            myLogger.debug("Saving CL log file: " + sourceFileUrl);
            File sourceFile;
            // If the URL is not a valid URI, for example because it has unescaped spaces, its raw
            // path part is used instead.
            try {
                sourceFile = new File(new URL(sourceFileUrl).toURI());
            } catch (URISyntaxException e) {
                sourceFile = new File(new URL(sourceFileUrl).getFile());
            }
            File snapshotFile;
            try {
                snapshotFile = new File(snapshotURL.toURI());
            } catch (URISyntaxException e) {
                snapshotFile = new File(snapshotURL.getFile());
            }
            // The copy keeps the source file name and goes directly into the snapshot folder;
            // copyFile gets this destination first and the source second.
            File file = new File(snapshotFile, sourceFile.getName());
            PFileUtils.copyFile(file, sourceFile);
            // Backups are handled only after the main copy succeeds; if that copy throws, the
            // catch below skips them.
            saveBackUpFiles(sourceFile, snapshotURL);
        } catch (Exception e) {    //NOPMD
            myLogger.error("Exception happened when copying cl log", e);
        }
    }

    private void saveBackUpFiles(File sourceFile, URL snapshotURL) {
        myLogger.debug("Save CL backup logs");
        try {
            // Strips the extension, so "/logs/cl.log" gives "/logs/cl" and the backups looked for
            // are "/logs/cl.bk1" to "/logs/cl.bk3".
            String fileName = sourceFile.getPath().substring(0, sourceFile.getPath().lastIndexOf("."));
            // Backup logs are numbered .bk1 to .bk3
            for (int i = 1; i < 4; i++) {
                File backUpFile = new File(fileName + ".bk" + i);
                if (backUpFile.exists()) {
                    // The snapshot folder is taken from getFile directly here, without the URI
                    // conversion used for the main log.
                    File snapshotLogFile = new File(snapshotURL.getFile(), backUpFile.getName());
                    PFileUtils.copyFile(snapshotLogFile, backUpFile);
                    // Keeps the backup's original timestamp in the snapshot; a failure is only
                    // logged at debug level.
                    if (!snapshotLogFile.setLastModified(backUpFile.lastModified())) {
                        myLogger.debug("Cannot set last modified date for CL backup log file.");
                    }
                }
            }
        } catch (IOException e) {
            myLogger.error("Exception happened when saving CL backup logs", e);
        }
    }

    public PStepProgressTask getSnapshotSavingTasks(PSnapshotConst.SNAPSHOT_LEVEL level) {
        return null;
    }

    public void addSnapshotChangeListener(PSnapshotChangeListener listener) {
        myListener = listener;
    }

    public void removeSnapshotChangeListener(PSnapshotChangeListener listener) {
        myListener = null;
    }

    public void cancelSnapshotSaving() {
        myCancelled = true;
    }

    public void saveSnapshot(URL snapshotURL, PSnapshotConst.SNAPSHOT_LEVEL level) {
        //Cycle through the series of log files and save each
        for (String logUrl: myCLLogFiles) {
            saveFile(logUrl, snapshotURL);
        }

        // A listener must have been added before saving, since it is called without a null check.
        if (myCancelled) {
            myListener.savingCancelled(this);
        } else {
            myListener.savingCompleted(this);
        }
        // Reset so the next save starts uncancelled.
        myCancelled = false;
    }

    public List<PSaveSnapshotModules> getModules() {
        return null;
    }

    /**
     * getDescription()
     * @return A <code>AppDescription</code> object.
     */
    public AppDescription getDescription() {
        // Identifies this mediator as a logs element under the name CLAdapterSnapshotMediator.
        AppDescription desc = new AppDescription("logs", "CLAdapterSnapshotMediator");
        desc.setProperty("elementName", "CLAdapterSnapshotMediator");
        return desc;
    }

    public boolean stillAlive() {
        return true;
    }

}
