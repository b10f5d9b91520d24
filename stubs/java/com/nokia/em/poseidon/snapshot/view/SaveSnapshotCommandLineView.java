/*
 * Stand-in for the host framework's command-line snapshot save view: saves a snapshot without any
 * window. The module handler sets the module selection, then the snapshot service saves to the given
 * path; with cancelAfter > 0 the save is cancelled when still running after that many seconds.
 * The outcome reaches the snapshot service's GUI listeners.
 */
package com.nokia.em.poseidon.snapshot.view;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.snapshot.PSnapshotConst;
import com.nokia.em.poseidon.services.snapshot.PSnapshotMediator;
import com.nokia.em.poseidon.services.snapshot.PSnapshotService;
import com.nokia.em.poseidon.snapshot.view.handler.DefaultModuleHandler;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

public class SaveSnapshotCommandLineView {
    private final Logger myLogger = Logger.getLogger(getClass());
    private final PSnapshotConst.SNAPSHOT_LEVEL myLevel;
    private final String mySnapshotPath;
    private final String myNotes;
    private final int myCancelAfter;

    public SaveSnapshotCommandLineView(PSnapshotConst.SNAPSHOT_LEVEL level, String snapshotPath, String notes,
            int cancelAfter) {
        myLevel = level;
        mySnapshotPath = snapshotPath;
        myNotes = notes;
        myCancelAfter = cancelAfter;
    }

    public PSnapshotConst.SNAPSHOT_LEVEL getLevel() {
        return myLevel;
    }

    public String getSnapshotPath() {
        return mySnapshotPath;
    }

    public String getNotes() {
        return myNotes;
    }

    public int getCancelAfter() {
        return myCancelAfter;
    }

    @SuppressWarnings("unchecked")
    public void startSavingSnapshot(DefaultModuleHandler moduleHandler) {
        final PSnapshotService service = PoseidonRuntime.getRuntime().getService(PSnapshotService.class);
        if (service == null) {
            throw new IllegalStateException("No snapshot service");
        }
        List<PSnapshotMediator> mediators = PoseidonRuntime.getRuntime().getObjects(PSnapshotMediator.class);
        (moduleHandler == null ? new DefaultModuleHandler() : moduleHandler).selectModules(mediators);
        myLogger.info("Saving snapshot to " + mySnapshotPath + " (" + myLevel + ")");
        service.saveSnapshot(new File(mySnapshotPath), myLevel, myNotes);
        if (myCancelAfter > 0) {
            final Timer timer = new Timer("snapshot-cancel", true);
            timer.schedule(new TimerTask() {
                public void run() {
                    if (service.isSaving()) {
                        myLogger.info("Cancelling snapshot saving after " + myCancelAfter + " s");
                        service.cancelSnapshotSaving();
                    }
                    timer.cancel();
                }
            }, myCancelAfter * 1000L);
        }
    }
}
