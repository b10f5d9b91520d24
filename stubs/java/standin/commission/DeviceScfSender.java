/*
 * Stand-in for the SCF sender that the base station element plug-in hands in (a runtime object found
 * through getObjects/getObject(ScfSender)). It sends the configuration of each base station mediator
 * to the stand-in device from a thread of its own, in three steps reported through the step
 * progress listener: validate (the mediator's own validation of the file sent), transfer (written
 * where the device keeps a configuration it is sent; refused for a read-only account) and activate
 * (the transferred file becomes the device's configuration, which is read back and checked).
 * On success the device holds the sent configuration and the element's status is read again.
 */
package standin.commission;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.progress.step.PProgressError;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressErrorEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressEvent;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressListener;
import com.nokia.em.poseidon.frameworks.progress.step.PStepProgressTask;
import com.nokia.em.poseidon.frameworks.raml.RAMLValidationResult;
import com.nokia.em.sitemgr.frameworks.raml.RAMLEntry;
import com.nokia.em.sitemgr.gui.commission.pages.SendProgressController;
import com.nokia.em.sitemgr.services.commission.CommissionMediator;
import com.nokia.em.sitemgr.services.commission.ScfEntry;
import com.nokia.em.sitemgr.services.commission.ScfException;
import com.nokia.em.sitemgr.services.commission.ScfSender;
import com.nokia.em.sitemgr.services.commission.ScfValidity;

import java.io.File;
import java.io.IOException;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

import standin.device.Device;

public class DeviceScfSender implements ScfSender {
    private final Logger myLogger = Logger.getLogger(DeviceScfSender.class);
    private final ExecutorService myWorker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "scf-sender");
        t.setDaemon(true);
        return t;
    });
    private volatile boolean mySending;
    private volatile boolean myCancelled;

    /** The steps of one mediator's sending. */
    private static final class Steps {
        final BtsMediator myMediator;
        final PStepProgressTask myValidate;
        final PStepProgressTask myTransfer;
        final PStepProgressTask myActivate;

        Steps(BtsMediator mediator, String suffix) {
            myMediator = mediator;
            myValidate = new PStepProgressTask("Validating parameters" + suffix);
            myTransfer = new PStepProgressTask("Sending parameters" + suffix);
            myActivate = new PStepProgressTask("Activating parameters" + suffix);
        }
    }

    /** The operation name the send view uses to tell a sending failure from a validation failure. */
    private static String sendingOperation() {
        return I18n.getI18n().getBundle(SendProgressController.class).getString(
                "SendParameters.TaskName.SendingParameters");
    }

    private static List<BtsMediator> sendable(List<CommissionMediator> mediators) {
        List<BtsMediator> result = new ArrayList<>();
        if (mediators != null) {
            for (CommissionMediator mediator : mediators) {
                if (mediator instanceof BtsMediator && ((BtsMediator) mediator).getSCFForSending() != null) {
                    result.add((BtsMediator) mediator);
                }
            }
        }
        return result;
    }

    /** Enabled when nothing is being sent, a base station configuration is there, and the account may write. */
    public boolean isSendEnabled(List<CommissionMediator> mediators) {
        return !mySending && !sendable(mediators).isEmpty() && !Device.current().isReadOnly();
    }

    public void sendSCF(List<CommissionMediator> mediators, PStepProgressListener listener) {
        final List<BtsMediator> targets = sendable(mediators);
        final List<CommissionMediator> copy = mediators == null ? new ArrayList<>() : new ArrayList<>(mediators);
        if (targets.isEmpty() && !copy.isEmpty()) {
            // Mediators of other elements are not this sender's to send.
            myLogger.debug("No base station configuration among " + copy);
            return;
        }
        mySending = true;
        myCancelled = false;
        myWorker.execute(() -> {
            try {
                send(targets, listener);
            } finally {
                mySending = false;
            }
        });
    }

    private void send(List<BtsMediator> targets, PStepProgressListener listener) {
        List<Steps> all = new ArrayList<>();
        List<PStepProgressTask> tasks = new ArrayList<>();
        for (BtsMediator mediator : targets) {
            Steps steps = new Steps(mediator, targets.size() > 1 ? " (" + mediator.getElement().getName() + ")" : "");
            all.add(steps);
            tasks.add(steps.myValidate);
            tasks.add(steps.myTransfer);
            tasks.add(steps.myActivate);
        }
        if (all.isEmpty()) {
            PStepProgressTask task = new PStepProgressTask("Validating parameters");
            listener.setProgressTasks(List.of(task));
            fail(listener, task, task.getOperationName(), "Nothing to send",
                    "There is no base station configuration to send", null);
            return;
        }
        listener.setProgressTasks(tasks);
        PStepProgressTask current = tasks.get(0);
        try {
            for (Steps steps : all) {
                current = steps.myValidate;
                File file = validate(steps, listener);
                if (file == null) {
                    return;
                }
                try {
                    current = steps.myTransfer;
                    if (cancelled(tasks, current, listener)) {
                        return;
                    }
                    File transferred = transfer(steps, file, listener);
                    if (transferred == null) {
                        return;
                    }
                    current = steps.myActivate;
                    if (cancelled(tasks, current, listener)) {
                        Files.deleteIfExists(transferred.toPath());
                        return;
                    }
                    if (!activate(steps, transferred, listener, steps == all.get(all.size() - 1))) {
                        return;
                    }
                } finally {
                    Files.deleteIfExists(file.toPath());
                }
            }
        } catch (IOException | RuntimeException e) {
            myLogger.error("Sending failed at " + current, e);
            fail(listener, current, current.getOperationName(), "Sending failed", String.valueOf(e.getMessage()), null);
        }
    }

    /** Writes the configuration to a file and validates it; null (after reporting) when it is not valid. */
    private File validate(Steps steps, PStepProgressListener listener) throws IOException {
        PStepProgressTask task = steps.myValidate;
        start(listener, task);
        RAMLEntry entry = steps.myMediator.getSCFForSending();
        File file = ScfFiles.writeTemp(entry, "scf-send-");
        ScfEntry result;
        try {
            result = steps.myMediator.validateScf(file);
        } catch (ScfException e) {
            Files.deleteIfExists(file.toPath());
            fail(listener, task, task.getOperationName(), "Validation failed", e.getMessage(), null);
            return null;
        }
        List<RAMLValidationResult> results = result.getValidationContext().getResults();
        if (!ScfValidity.VALID.equals(result.getValidity())) {
            Files.deleteIfExists(file.toPath());
            fail(listener, task, task.getOperationName(), "Validation failed",
                    "The parameters of " + entry.getRootObject().getDistName() + " are not valid ("
                            + result.getValidity() + ")",
                    results.isEmpty() ? null : ScfFiles.feedback(results));
            return null;
        }
        task.setState(PStepProgressTask.State.COMPLETED);
        if (results.isEmpty()) {
            listener.taskUpdated(new PStepProgressEvent(this, task));
        } else {
            listener.operationSucceeded(new PStepProgressErrorEvent(this, task, new PProgressError(
                    "Validation notices", results.size() + " notice(s) about the parameters", ScfFiles.feedback(results),
                    true)));
        }
        return file;
    }

    /** Writes the file where the device keeps a sent configuration; null (after reporting) when the device refuses. */
    private File transfer(Steps steps, File file, PStepProgressListener listener) throws IOException {
        PStepProgressTask task = steps.myTransfer;
        start(listener, task);
        Device device = Device.current();
        if (device.isReadOnly()) {
            fail(listener, task, sendingOperation(), "Sending refused",
                    "The account " + device.get("user.name") + " may only read the base station", null);
            return null;
        }
        if (device.get("configuration").trim().isEmpty()) {
            fail(listener, task, sendingOperation(), "Sending refused", "The base station has no configuration storage",
                    null);
            return null;
        }
        File target = device.getConfigurationStore().getAbsoluteFile();
        File directory = target.getParentFile();
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            fail(listener, task, sendingOperation(), "Sending failed", "Cannot create " + directory, null);
            return null;
        }
        File transferred = new File(directory, target.getName() + ".transfer");
        Files.copy(file.toPath(), transferred.toPath(), StandardCopyOption.REPLACE_EXISTING);
        complete(listener, task, false);
        return transferred;
    }

    /** Makes the transferred file the device's configuration and checks it; false after reporting a failure. */
    private boolean activate(Steps steps, File transferred, PStepProgressListener listener, boolean last)
            throws IOException {
        PStepProgressTask task = steps.myActivate;
        start(listener, task);
        Device device = Device.current();
        File target = device.getConfigurationStore().getAbsoluteFile();
        try {
            Files.move(transferred.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            Files.move(transferred.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        String expected = steps.myMediator.getSCFForSending().getRootObject().getDistName();
        RAMLEntry active;
        try {
            active = ScfFiles.deviceEntry(device);
        } catch (ScfException e) {
            fail(listener, task, task.getOperationName(), "Activation failed", e.getMessage(), null);
            return false;
        } finally {
            ((BtsElement) steps.myMediator.getElement()).refresh();
        }
        if (!expected.equals(active.getRootObject().getDistName())) {
            fail(listener, task, task.getOperationName(), "Activation failed",
                    "The base station holds " + active.getRootObject().getDistName() + ", not " + expected, null);
            return false;
        }
        myLogger.info("Configuration " + expected + " activated in " + target);
        complete(listener, task, last);
        return true;
    }

    private boolean cancelled(List<PStepProgressTask> tasks, PStepProgressTask next, PStepProgressListener listener) {
        if (!myCancelled) {
            return false;
        }
        PStepProgressTask first = null;
        for (int i = tasks.indexOf(next); i < tasks.size(); i++) {
            PStepProgressTask task = tasks.get(i);
            task.setState(PStepProgressTask.State.CANCELLED);
            if (first == null) {
                first = task;
            } else {
                listener.taskUpdated(new PStepProgressEvent(this, task));
            }
        }
        listener.operationFailed(new PStepProgressErrorEvent(this, first, first.getOperationName(),
                new PProgressError("Sending cancelled", "Sending was cancelled before " + first.getOperationName())));
        return true;
    }

    private void start(PStepProgressListener listener, PStepProgressTask task) {
        task.setState(PStepProgressTask.State.STARTED);
        listener.taskUpdated(new PStepProgressEvent(this, task));
    }

    private void complete(PStepProgressListener listener, PStepProgressTask task, boolean last) {
        task.setState(PStepProgressTask.State.COMPLETED);
        if (last) {
            listener.operationCompleted(new PStepProgressEvent(this, task));
        } else {
            listener.taskUpdated(new PStepProgressEvent(this, task));
        }
    }

    private void fail(PStepProgressListener listener, PStepProgressTask task, String operation, String header,
            String message, String details) {
        myLogger.warn(header + ": " + message);
        task.setState(PStepProgressTask.State.FAILED);
        listener.operationFailed(new PStepProgressErrorEvent(this, task, operation,
                new PProgressError(header, message, details, false)));
    }

    /** Cancels the sending under way before its next step. */
    public void resetSCFSending() {
        myCancelled = mySending;
    }

    public boolean isSCFSendingOngoing() {
        return mySending;
    }
}
