/*
 * Stand-in for the host framework's snapshot service. A snapshot is a zip archive.
 * Opening unzips it into a temporary folder, keeps entry name -> file and reads the description entry.
 * Saving runs on a worker thread: each PSnapshotMediator among the runtime objects gets a folder of its
 * own (named after its description's "elementName" or "internalName") and must report completion to
 * its change listener; then the write-description operation writes the description, the notes are
 * added, and the folder is zipped into the target file. GUI listeners hear STARTED and the outcome.
 */
package com.nokia.em.poseidon.services.snapshot;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.plugin.application.AppDescription;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.snapshot.desc.SnapshotInfo;
import com.nokia.em.poseidon.services.snapshot.operations.PWriteDescOperation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public class PSnapshotServiceImpl implements PSnapshotService, Service {
    /** How long one mediator may take before its part counts as failed, in milliseconds. */
    public static final long MEDIATOR_TIMEOUT = 10 * 60 * 1000L;

    private static final long POLL_INTERVAL = 200L;

    protected final Logger myLogger = Logger.getLogger(getClass());
    protected final ManagedPoseidon myPoseidon;

    private final List<PSnapshotGuiListener> myGuiListeners = new CopyOnWriteArrayList<>();
    private final Object myLock = new Object();
    private File myOpenFolder;
    private Map<String, File> myOpenFiles = Collections.emptyMap();
    private SnapshotInfo mySnapshotInfo;
    private PWriteDescOperation myWriteDescOperation;
    private Thread mySaver;
    private volatile boolean myCancelled;
    private volatile PSnapshotMediator myCurrentMediator;

    public PSnapshotServiceImpl(ManagedPoseidon poseidon) {
        myPoseidon = poseidon;
    }

    public void start() {
        myLogger.debug("Snapshot service started");
    }

    public void stop() {
        cancelSnapshotSaving();
        closeSnapshot();
    }

    /** The operation that writes the description entry; subclasses give their own. */
    protected PWriteDescOperation createWriteDescOperation() {
        return new PWriteDescOperation("writeDescription", this);
    }

    /** Made once, on first use, so an operation that listens to the host keeps what it heard. */
    protected PWriteDescOperation getWriteDescOperation() {
        synchronized (myLock) {
            if (myWriteDescOperation == null) {
                myWriteDescOperation = createWriteDescOperation();
            }
            return myWriteDescOperation;
        }
    }

    /** The mediators asked to hand in files: the runtime objects of that type. */
    @SuppressWarnings("unchecked")
    protected List<PSnapshotMediator> getMediators() {
        return new ArrayList<>(PoseidonRuntime.getRuntime().getObjects(PSnapshotMediator.class));
    }

    // ---------------------------------------------------------------- opening

    public Map<String, URL> openSnapshot(URL url) throws IOException {
        closeSnapshot();
        File folder = Files.createTempDirectory("snapshot-open").toFile();
        Map<String, File> files = new TreeMap<>();
        SnapshotInfo info;
        try (InputStream in = url.openStream()) {
            unzip(in, folder, files);
            File desc = files.get(PSnapshotConst.DESCRIPTION_FILE_NAME);
            info = desc != null ? SnapshotInfo.read(desc) : SnapshotInfo.fromProperties(new java.util.Properties());
        } catch (IOException | RuntimeException e) {
            deleteTree(folder);
            throw e;
        }
        synchronized (myLock) {
            myOpenFolder = folder;
            myOpenFiles = Collections.unmodifiableMap(files);
            mySnapshotInfo = info;
        }
        myLogger.info("Snapshot " + url + " opened: " + files.size() + " entries, " + info);
        Map<String, URL> urls = new LinkedHashMap<>();
        for (Map.Entry<String, File> entry : files.entrySet()) {
            urls.put(entry.getKey(), entry.getValue().toURI().toURL());
        }
        return urls;
    }

    public SnapshotInfo getSnapshotInfo() {
        synchronized (myLock) {
            return mySnapshotInfo;
        }
    }

    /** Entry name -> unzipped file of the open snapshot; empty when none is open. */
    public Map<String, File> getSnapshotFiles() {
        synchronized (myLock) {
            return myOpenFiles;
        }
    }

    public void closeSnapshot() {
        File folder;
        synchronized (myLock) {
            folder = myOpenFolder;
            myOpenFolder = null;
            myOpenFiles = Collections.emptyMap();
            mySnapshotInfo = null;
        }
        deleteTree(folder);
    }

    private static void unzip(InputStream in, File folder, Map<String, File> files) throws IOException {
        Path root = folder.toPath().toAbsolutePath().normalize();
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                Path target = root.resolve(entry.getName()).normalize();
                if (!target.startsWith(root) || target.equals(root)) {
                    throw new IOException("Snapshot entry outside the archive: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(target);
                } else {
                    Files.createDirectories(target.getParent());
                    Files.copy(zip, target, StandardCopyOption.REPLACE_EXISTING);
                    files.put(root.relativize(target).toString().replace(File.separatorChar, '/'), target.toFile());
                }
            }
        }
    }

    // ---------------------------------------------------------------- saving

    public void addGuiListener(PSnapshotGuiListener listener) {
        myGuiListeners.add(listener);
    }

    public void removeGuiListener(PSnapshotGuiListener listener) {
        myGuiListeners.remove(listener);
    }

    public boolean isSaving() {
        synchronized (myLock) {
            return mySaver != null;
        }
    }

    public void saveSnapshot(final File target, final PSnapshotConst.SNAPSHOT_LEVEL level, final String notes) {
        String refusal = null;
        synchronized (myLock) {
            if (mySaver != null) {
                refusal = "A snapshot is already being saved";
            } else if (target == null) {
                refusal = "No snapshot file given";
            } else {
                myCancelled = false;
                mySaver = new Thread(() -> save(target, level, notes), "snapshot-save");
                mySaver.setDaemon(true);
                mySaver.start();
            }
        }
        if (refusal != null) {
            myLogger.warn(refusal);
            fire(true, new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED, target, refusal));
        }
    }

    public void cancelSnapshotSaving() {
        if (isSaving()) {
            myLogger.info("Snapshot saving cancelled");
            myCancelled = true;
            PSnapshotMediator mediator = myCurrentMediator;
            if (mediator != null) {
                mediator.cancelSnapshotSaving();
            }
        }
    }

    private void save(File target, PSnapshotConst.SNAPSHOT_LEVEL level, String notes) {
        PSnapshotGuiListenerEvent.Type result;
        String message = null;
        File folder = null;
        fire(true, new PSnapshotGuiListenerEvent(this, PSnapshotGuiListenerEvent.Type.STARTED, target, null));
        try {
            folder = Files.createTempDirectory("snapshot-save").toFile();
            List<String> failed = new ArrayList<>();
            Set<String> usedNames = new HashSet<>();
            for (PSnapshotMediator mediator : getMediators()) {
                if (myCancelled) {
                    break;
                }
                File mediatorFolder = new File(folder, folderName(mediator, usedNames));
                Files.createDirectories(mediatorFolder.toPath());
                if (!saveMediator(mediator, mediatorFolder, level)) {
                    failed.add(mediatorFolder.getName());
                }
            }
            if (myCancelled) {
                result = PSnapshotGuiListenerEvent.Type.CANCELLED;
            } else {
                getWriteDescOperation().writeDescription(folder);
                if (notes != null && !notes.isEmpty()) {
                    Files.write(new File(folder, PSnapshotConst.NOTES_FILE_NAME).toPath(),
                            notes.getBytes(StandardCharsets.UTF_8));
                }
                zip(folder, target);
                if (failed.isEmpty()) {
                    result = PSnapshotGuiListenerEvent.Type.SUCCESS;
                } else {
                    result = PSnapshotGuiListenerEvent.Type.MEDIATORS_FAILED_SAVING;
                    message = "Not saved completely: " + String.join(", ", failed);
                }
                myLogger.info("Snapshot saved to " + target + (message == null ? "" : " (" + message + ")"));
            }
        } catch (IOException | RuntimeException e) {
            myLogger.error("Snapshot saving to " + target + " failed", e);
            result = PSnapshotGuiListenerEvent.Type.SNAPSHOT_SAVING_FAILED;
            message = e.getMessage();
        } finally {
            deleteTree(folder);
            synchronized (myLock) {
                mySaver = null;
            }
        }
        fire(false, new PSnapshotGuiListenerEvent(this, result, target, message));
    }

    /** Asks one mediator to save into its folder and waits for its report; true when it completed. */
    private boolean saveMediator(PSnapshotMediator mediator, File mediatorFolder, PSnapshotConst.SNAPSHOT_LEVEL level) {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicBoolean cancelled = new AtomicBoolean();
        PSnapshotChangeListener listener = new PSnapshotChangeListener() {
            public void savingCompleted(PSnapshotMediator m) {
                done.countDown();
            }

            public void savingCancelled(PSnapshotMediator m) {
                cancelled.set(true);
                done.countDown();
            }
        };
        myCurrentMediator = mediator;
        mediator.addSnapshotChangeListener(listener);
        try {
            mediator.saveSnapshot(mediatorFolder.toURI().toURL(), level);
            long deadline = System.currentTimeMillis() + MEDIATOR_TIMEOUT;
            while (!done.await(POLL_INTERVAL, TimeUnit.MILLISECONDS)) {
                if (myCancelled) {
                    return false;
                }
                if (!mediator.stillAlive()) {
                    myLogger.warn("Snapshot mediator " + mediatorFolder.getName() + " stopped without reporting");
                    return false;
                }
                if (System.currentTimeMillis() > deadline) {
                    myLogger.warn("Snapshot mediator " + mediatorFolder.getName() + " timed out");
                    mediator.cancelSnapshotSaving();
                    return false;
                }
            }
            return !cancelled.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        } catch (Exception e) {
            myLogger.error("Snapshot mediator " + mediatorFolder.getName() + " failed", e);
            return false;
        } finally {
            mediator.removeSnapshotChangeListener(listener);
            myCurrentMediator = null;
        }
    }

    private static String folderName(PSnapshotMediator mediator, Set<String> used) {
        String name = null;
        AppDescription description = mediator.getDescription();
        if (description != null) {
            name = description.getStringProperty("elementName");
            if (name == null || name.trim().isEmpty()) {
                name = description.getStringProperty("internalName");
            }
        }
        if (name == null || name.trim().isEmpty()) {
            name = mediator.getClass().getSimpleName();
        }
        name = name.trim().replaceAll("[^A-Za-z0-9._-]", "_");
        String unique = name;
        for (int i = 2; !used.add(unique); i++) {
            unique = name + "_" + i;
        }
        return unique;
    }

    /** Zips the folder into a temporary file beside the target, then moves it into place. */
    private static void zip(File folder, File target) throws IOException {
        File parent = target.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
        File partial = new File(parent, target.getName() + ".part");
        Path root = folder.toPath();
        List<Path> paths;
        try (Stream<Path> walk = Files.walk(root)) {
            paths = walk.filter(p -> !p.equals(root)).sorted().collect(java.util.stream.Collectors.toList());
        }
        try (OutputStream out = new FileOutputStream(partial); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (Path path : paths) {
                String name = root.relativize(path).toString().replace(File.separatorChar, '/');
                if (Files.isDirectory(path)) {
                    zip.putNextEntry(new ZipEntry(name + "/"));
                } else {
                    ZipEntry entry = new ZipEntry(name);
                    entry.setTime(Files.getLastModifiedTime(path).toMillis());
                    zip.putNextEntry(entry);
                    Files.copy(path, zip);
                }
                zip.closeEntry();
            }
        } catch (IOException e) {
            Files.deleteIfExists(partial.toPath());
            throw e;
        }
        Files.move(partial.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    private void fire(boolean started, PSnapshotGuiListenerEvent event) {
        for (PSnapshotGuiListener listener : myGuiListeners) {
            try {
                if (started) {
                    listener.operationStarted(event);
                } else {
                    listener.operationFinished(event);
                }
            } catch (RuntimeException e) {
                myLogger.error("Snapshot listener failed on " + event, e);
            }
        }
    }

    private static void deleteTree(File folder) {
        if (folder == null || !folder.exists()) {
            return;
        }
        try (Stream<Path> walk = Files.walk(folder.toPath())) {
            walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            Logger.getLogger(PSnapshotServiceImpl.class).warn("Cannot delete " + folder, e);
        }
    }
}
