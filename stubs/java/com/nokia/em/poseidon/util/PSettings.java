/*
 * Stand-in for the host framework's user settings: typed values by key, kept in
 * ~/.sitemgr/settings.properties (the folder can be set with the system property "poseidon.settings.dir").
 * A change fires a ChangeEvent whose source is the key.
 */
package com.nokia.em.poseidon.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

public class PSettings {
    private static PSettings theInstance;
    private final Properties myValues = new Properties();
    private final List<ChangeListener> myListeners = new CopyOnWriteArrayList<>();
    private final File myFile;

    private PSettings() {
        String dir = System.getProperty("poseidon.settings.dir",
                System.getProperty("user.home") + File.separator + ".sitemgr");
        myFile = new File(dir, "settings.properties");
        if (myFile.isFile()) {
            try (InputStream in = new FileInputStream(myFile)) {
                myValues.load(in);
            } catch (IOException e) {
                Logger.getLogger(getClass()).error("Settings cannot be read from " + myFile, e);
            }
        }
    }

    public static synchronized PSettings getInstance() {
        if (theInstance == null) {
            theInstance = new PSettings();
        }
        return theInstance;
    }

    public Object get(String key) {
        return myValues.getProperty(key);
    }

    public String get(String key, String defaultValue) {
        return myValues.getProperty(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        String value = myValues.getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int get(String key, int defaultValue) {
        String value = myValues.getProperty(key);
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public void set(String key, Object value) {
        Object old = value == null ? myValues.remove(key) : myValues.setProperty(key, String.valueOf(value));
        if (old == null ? value != null : !old.equals(String.valueOf(value))) {
            ChangeEvent event = new ChangeEvent(key);
            for (ChangeListener listener : myListeners) {
                listener.stateChanged(event);
            }
        }
    }

    public void addChangeListener(ChangeListener listener) {
        myListeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        myListeners.remove(listener);
    }

    public void save() {
        myFile.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(myFile)) {
            myValues.store(out, "user settings");
        } catch (IOException e) {
            Logger.getLogger(getClass()).error("Settings cannot be saved to " + myFile, e);
        }
    }
}
