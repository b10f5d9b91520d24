/* Stand-in for the host framework's application registry: applications by name, with grade and status. */
package com.nokia.em.poseidon.plugin.application;

import com.nokia.em.poseidon.plugin.registry.PluginRegistryEvent;
import com.nokia.em.poseidon.plugin.registry.PluginRegistryListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ApplicationRegistry {
    private final Map<String, Application> myApplications = new LinkedHashMap<>();
    private final Map<Application, ApplicationGrade> myGrades = new LinkedHashMap<>();
    private final Map<Application, ApplicationStatus> myStatus = new LinkedHashMap<>();
    private final List<PluginRegistryListener> myListeners = new CopyOnWriteArrayList<>();

    public synchronized void add(String name, Application app, ApplicationGrade grade) {
        myApplications.put(name, app);
        myGrades.put(app, grade);
        myStatus.put(app, ApplicationStatus.INSTALLED);
    }

    public synchronized Object get(String name) {
        return myApplications.get(name);
    }

    /** A fresh list that the caller may change. */
    public synchronized List<Application> getAll() {
        return new ArrayList<>(myApplications.values());
    }

    public synchronized List<String> getAllItemNames() {
        return new ArrayList<>(myApplications.keySet());
    }

    public synchronized List<Application> getApplications(ApplicationGrade grade) {
        List<Application> result = new ArrayList<>();
        for (Application app : myApplications.values()) {
            if (grade.equals(myGrades.get(app))) {
                result.add(app);
            }
        }
        return result;
    }

    public synchronized ApplicationGrade getApplicationGrade(Application app) {
        return myGrades.get(app);
    }

    public synchronized ApplicationStatus getApplicationStatus(Application app) {
        return myStatus.get(app);
    }

    /** The life-cycle manager records a start or close; a start is announced as an added item. */
    public void setApplicationStatus(Application app, ApplicationStatus status) {
        synchronized (this) {
            myStatus.put(app, status);
        }
        PluginRegistryEvent event = new PluginRegistryEvent(this, app);
        for (PluginRegistryListener listener : myListeners) {
            if (status == ApplicationStatus.READY) {
                listener.itemAdded(event);
            } else {
                listener.itemRemoved(event);
            }
        }
    }

    public void addRegistryListener(PluginRegistryListener listener) {
        myListeners.add(listener);
    }

    public void removeRegistryListener(PluginRegistryListener listener) {
        myListeners.remove(listener);
    }
}
