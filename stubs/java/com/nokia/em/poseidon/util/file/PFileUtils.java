/*
 * Stand-in for the host framework's file helpers: locating resources, checking and copying files,
 * zipping and unzipping, temporary folders and file-name cleaning.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;

public final class PFileUtils {
    /** What writing to a file would mean. */
    public enum FileState {
        /** The file does not exist and its folder can be written. */
        NEW,
        /** The file exists and can be overwritten. */
        EXISTS,
        /** The file exists but cannot be written. */
        READ_ONLY,
        /** The path is a folder. */
        DIRECTORY,
        /** The folder does not exist or cannot be written. */
        FOLDER_NOT_WRITABLE,
        /** The name holds characters that are not allowed in file names. */
        INVALID_NAME
    }

    /** Characters that are not allowed in file names on any supported system. */
    private static final String INVALID_CHARACTERS = "\\/:*?\"<>|";

    private PFileUtils() {
    }

    /**
     * Finds the URL of a class-path resource, a URL written as text, or an existing file, in that
     * order; null when none is found.
     */
    public static URL parseToURL(String location) {
        if (location == null || location.isEmpty()) {
            return null;
        }
        URL url = PFileUtils.class.getResource(location.startsWith("/") ? location : "/" + location);
        if (url == null) {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader != null) {
                url = loader.getResource(location.startsWith("/") ? location.substring(1) : location);
            }
        }
        if (url != null) {
            return url;
        }
        if (location.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(location).exists()) {
            try {
                return URI.create(location.replace(" ", "%20")).toURL();
            } catch (IllegalArgumentException | MalformedURLException e) {
                Logger.getLogger(PFileUtils.class).debug("Not a URL: " + location);
            }
        }
        File file = new File(location);
        if (file.exists()) {
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e) {
                Logger.getLogger(PFileUtils.class).debug("Not a file URL: " + location);
            }
        }
        return null;
    }

    /** The file at the path when it exists and can be read, otherwise null. */
    public static File isReadableFile(String path) {
        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() && file.canRead() ? file : null;
    }

    /** Tells whether the file could be written, and how. */
    public static FileState canWriteTo(File file) {
        if (!removeInvalidCharacters(file.getName()).equals(file.getName())) {
            return FileState.INVALID_NAME;
        }
        if (file.isDirectory()) {
            return FileState.DIRECTORY;
        }
        if (file.exists()) {
            return file.canWrite() ? FileState.EXISTS : FileState.READ_ONLY;
        }
        File folder = file.getAbsoluteFile().getParentFile();
        return folder != null && folder.isDirectory() && folder.canWrite() ? FileState.NEW
                : FileState.FOLDER_NOT_WRITABLE;
    }

    /** Removes characters that are not allowed in file names, and control characters. */
    public static String removeInvalidCharacters(String fileName) {
        if (fileName == null) {
            return null;
        }
        StringBuilder result = new StringBuilder(fileName.length());
        for (char c : fileName.toCharArray()) {
            if (c >= ' ' && INVALID_CHARACTERS.indexOf(c) < 0) {
                result.append(c);
            }
        }
        return result.toString();
    }

    /** Copies the source file onto the destination, replacing it; the destination's folder is created. */
    public static void copyFile(File destination, File source) throws IOException {
        File folder = destination.getAbsoluteFile().getParentFile();
        if (folder != null) {
            Files.createDirectories(folder.toPath());
        }
        Files.copy(source.toPath(), destination.toPath(), StandardCopyOption.REPLACE_EXISTING,
                StandardCopyOption.COPY_ATTRIBUTES);
    }

    /** Creates a new empty folder in the system's temporary folder; it is removed when the program ends. */
    public static File createTempDir(String prefix) throws IOException {
        File folder = Files.createTempDirectory(prefix).toFile();
        folder.deleteOnExit();
        return folder;
    }

    /** All files (not folders) under the folder, at any depth, sorted by path. */
    public static File[] listFileTree(File folder) {
        List<File> files = new ArrayList<>();
        collectFiles(folder, files);
        files.sort(null);
        return files.toArray(new File[0]);
    }

    private static void collectFiles(File folder, List<File> files) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    /** True when the file starts as a zip archive does. */
    private static boolean isZip(File file) throws IOException {
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
        }
    }

    /** The number of files in the zip (1 for a plain file), or -1 when there are more than the limit. */
    public static int getZipFileCount(File zip, int limit) throws IOException {
        if (!isZip(zip)) {
            return 1;
        }
        int count = 0;
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                if (!entries.nextElement().isDirectory() && ++count > limit) {
                    return -1;
                }
            }
        }
        return count;
    }

    /**
     * Unzips the files of the zip whose names end with the extension (all files for a null extension)
     * into a new temporary folder, keeping their paths, and returns them. A plain file is returned as it
     * is when it has the extension.
     */
    public static File[] unZipFileTree(File zip, String extension) throws IOException {
        if (!isZip(zip)) {
            boolean wanted = extension == null
                    || zip.getName().toLowerCase(Locale.ROOT).endsWith("." + extension.toLowerCase(Locale.ROOT));
            return wanted ? new File[] {zip} : new File[0];
        }
        File target = createTempDir("unzip");
        String suffix = extension == null ? null : "." + extension.toLowerCase(Locale.ROOT);
        List<File> result = new ArrayList<>();
        try (ZipFile zipFile = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (entry.isDirectory()
                        || suffix != null && !entry.getName().toLowerCase(Locale.ROOT).endsWith(suffix)) {
                    continue;
                }
                File file = new File(target, entry.getName()).getCanonicalFile();
                if (!file.toPath().startsWith(target.getCanonicalFile().toPath())) {
                    throw new IOException("Zip entry outside the target folder: " + entry.getName());
                }
                Files.createDirectories(file.getParentFile().toPath());
                try (InputStream in = zipFile.getInputStream(entry)) {
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                file.deleteOnExit();
                result.add(file);
            }
        }
        return result.toArray(new File[0]);
    }

    /** Writes the files, each under its own name, into a new zip at the destination. */
    public static void zip(File destination, List<File> files) throws IOException {
        File folder = destination.getAbsoluteFile().getParentFile();
        if (folder != null) {
            Files.createDirectories(folder.toPath());
        }
        List<String> names = new ArrayList<>();
        try (OutputStream out = new FileOutputStream(destination); ZipOutputStream zip = new ZipOutputStream(out)) {
            for (File file : files) {
                String name = file.getName();
                for (int i = 2; names.contains(name); i++) {
                    name = i + "_" + file.getName();
                }
                names.add(name);
                ZipEntry entry = new ZipEntry(name);
                entry.setTime(file.lastModified());
                zip.putNextEntry(entry);
                try (InputStream in = new FileInputStream(file)) {
                    in.transferTo(zip);
                }
                zip.closeEntry();
            }
        }
    }
}
