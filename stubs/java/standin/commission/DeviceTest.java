/*
 * Stand-in base for the site tests the element plug-in hands in through its test provider: a test
 * that checks the stand-in device's data on a thread of its own, then gives one result line per main
 * test line, a pass or fail status, and a report node (a title and a table of its lines and details).
 */
package standin.commission;

import com.nokia.em.poseidon.gui.treeview.PAbstractNode;
import com.nokia.em.poseidon.gui.treeview.PTableCellWrapper;
import com.nokia.em.poseidon.gui.treeview.PTableLeafNode;
import com.nokia.em.poseidon.gui.treeview.PTitleNode;
import com.nokia.em.sitemgr.services.commission.ParameterLevel;
import com.nokia.em.sitemgr.services.commission.Test;
import com.nokia.widgets.ClientProperties;

import java.awt.EventQueue;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

import standin.device.Device;

public abstract class DeviceTest extends Test {
    /** What a run found: one line per main test line, whether all passed, and detail rows. */
    protected static final class Outcome {
        final String[] myLines;
        final boolean myPassed;
        final List<String[]> myDetails;

        protected Outcome(String[] lines, boolean passed, List<String[]> details) {
            myLines = lines;
            myPassed = passed;
            myDetails = details == null ? new ArrayList<>() : details;
        }
    }

    private final Logger myLogger = Logger.getLogger(getClass());
    private volatile Status myStatus = Status.UNAVAILABLE;
    private volatile Outcome myOutcome;
    private volatile Date myRunTime;

    protected DeviceTest() {
        setExecutable(true);
    }

    /** Checks the device; runs on the test's own thread. */
    protected abstract Outcome check(Device device);

    /** Runs the check on a thread of its own; the result is published on the event thread when asked from it. */
    public void execute() {
        if (!isExecutable() || myStatus == Status.RUNNING) {
            return;
        }
        final boolean fromEventThread = EventQueue.isDispatchThread();
        myStatus = Status.RUNNING;
        myOutcome = null;
        setExecutable(false);
        Thread worker = new Thread(() -> {
            Outcome outcome;
            try {
                outcome = check(Device.current());
            } catch (RuntimeException e) {
                myLogger.error(getName() + " could not run", e);
                String[] lines = new String[getMainTestLines().length];
                Arrays.fill(lines, "Not run: " + e.getMessage());
                outcome = new Outcome(lines, false, null);
            }
            final Outcome result = outcome;
            Runnable publish = () -> {
                myOutcome = result;
                myRunTime = new Date();
                myStatus = result.myPassed ? Status.SUCCESS : Status.ERROR;
                myLogger.info(getName() + ": " + myStatus + " " + Arrays.toString(result.myLines));
                setExecutable(true);
                setFinished();
            };
            if (fromEventThread) {
                EventQueue.invokeLater(publish);
            } else {
                publish.run();
            }
        }, "test-" + getName());
        worker.setDaemon(true);
        worker.start();
    }

    public Status getStatus() {
        return myStatus;
    }

    public String[] getResultLines() {
        Outcome outcome = myOutcome;
        if (outcome != null) {
            return outcome.myLines.clone();
        }
        String[] lines = new String[getMainTestLines().length];
        Arrays.fill(lines, myStatus == Status.RUNNING ? "Running" : "Not tested");
        return lines;
    }

    /** The lines are complete results ("Passed", "Failed: ..."), shown as they are. */
    @Override
    public boolean hasSpecialResultLine() {
        return true;
    }

    /** Null until the test has run; then a title with the verdict over a table of lines and details. */
    public PAbstractNode getResult(ParameterLevel level) {
        Outcome outcome = myOutcome;
        if (outcome == null) {
            return null;
        }
        PTitleNode title = new PTitleNode(getName() + ": " + (outcome.myPassed ? "passed" : "failed"), true, 0,
                new ImageIcon());
        PTableLeafNode table = new PTableLeafNode(false, false);
        String[] main = getMainTestLines();
        for (int i = 0; i < main.length; i++) {
            table.addRow(row(main[i], i < outcome.myLines.length ? outcome.myLines[i] : ""));
        }
        if (ParameterLevel.COMMISSIONING_REPORT_DATA.equals(level) && myRunTime != null) {
            table.addRow(row("Tested at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(myRunTime)));
        }
        title.addChild(table);
        if (!outcome.myDetails.isEmpty()) {
            PTitleNode detailTitle = new PTitleNode(getDetailTitle(), true, 1, new ImageIcon());
            PTableLeafNode details = new PTableLeafNode(false, false);
            for (String[] detail : outcome.myDetails) {
                Vector<Object> cells = new Vector<>();
                for (int i = 0; i < detail.length; i++) {
                    cells.add(new PTableCellWrapper(detail[i],
                            i == 0 ? ClientProperties.LABEL_SYSTEM_TEXT : ClientProperties.LABEL_VALUE_TEXT));
                }
                details.addRow(cells);
            }
            detailTitle.addChild(details);
            title.addChild(detailTitle);
        }
        return title;
    }

    /** The title of the detail table in the report. */
    protected String getDetailTitle() {
        return "Details";
    }

    private static Vector<Object> row(String label, String value) {
        Vector<Object> cells = new Vector<>();
        cells.add(new PTableCellWrapper(label, ClientProperties.LABEL_SYSTEM_TEXT));
        cells.add(new PTableCellWrapper(value, ClientProperties.LABEL_VALUE_TEXT));
        return cells;
    }

    /** Forgets the last run. */
    public void setToDefaults() {
        if (myStatus != Status.RUNNING) {
            myStatus = Status.UNAVAILABLE;
            myOutcome = null;
            myRunTime = null;
            setExecutable(true);
        }
    }

    @Override
    public String toString() {
        return getName() + " [" + myStatus + "]";
    }
}
