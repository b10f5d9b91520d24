/*
 * Stand-in for the host framework's file filter: accepts folders and files with one of the given
 * extensions (compared without case), for file choosers and for listing files.
 */
package com.nokia.em.poseidon.util.file;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

public class PFileFilter extends FileFilter implements java.io.FileFilter {
    private final String[] myExtensions;
    private final String myDescription;

    public PFileFilter(String extension, String description) {
        this(new String[] {extension}, description);
    }

    public PFileFilter(String[] extensions, String description) {
        myExtensions = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            String extension = extensions[i] == null ? "" : extensions[i];
            myExtensions[i] = (extension.startsWith(".") ? extension.substring(1) : extension).toLowerCase(Locale.ROOT);
        }
        myDescription = description;
    }

    @Override
    public boolean accept(File file) {
        return file != null && (file.isDirectory() || hasExtension(file.getName()));
    }

    /** True when the name ends with one of the extensions. */
    public boolean hasExtension(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : myExtensions) {
            if (lower.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    /** The first extension, without the dot. */
    public String getExtension() {
        return myExtensions.length == 0 ? "" : myExtensions[0];
    }

    public String[] getExtensions() {
        return myExtensions.clone();
    }

    @Override
    public String getDescription() {
        return myDescription;
    }
}
