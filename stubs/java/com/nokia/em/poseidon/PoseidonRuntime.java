/*
 * Stand-in for the host framework's runtime: the service registry (a service is found by any class it
 * can be assigned to, and started on first use), runtime objects, runtime properties, registries and
 * the command-line parameters.
 */
package com.nokia.em.poseidon;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PServiceFactory;
import com.nokia.em.poseidon.plugin.application.ApplicationRegistry;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.util.PCmdLineParams;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.log4j.Logger;

public class PoseidonRuntime implements ManagedPoseidon {
    private static final PoseidonRuntime RUNTIME = new PoseidonRuntime();

    private final List<ServiceEntry> myServices = new CopyOnWriteArrayList<>();
    private final List<Object> myObjects = new CopyOnWriteArrayList<>();
    private final Map<String, Object> myProperties = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> myRegistries = new HashMap<>();
    private PCmdLineParams myParameters = new PCmdLineParams(new String[0]);

    private PoseidonRuntime() {
        myRegistries.put(ApplicationRegistry.class, new ApplicationRegistry());
    }

    public static PoseidonRuntime getRuntime() {
        return RUNTIME;
    }

    /** One configured service: created from its class or factory, started once. */
    static final class ServiceEntry {
        final String myName;
        final String myClassName;
        final String myFactoryName;
        final String myType;
        volatile Object myInstance;
        volatile boolean myStarted;

        ServiceEntry(String name, String className, String factoryName, String type, Object instance) {
            myName = name;
            myClassName = className;
            myFactoryName = factoryName;
            myType = type;
            myInstance = instance;
        }

        boolean matches(Class<?> wanted) {
            if (myInstance != null) {
                return wanted.isInstance(myInstance);
            }
            for (String name : new String[] {myClassName, myType}) {
                if (name != null) {
                    try {
                        if (wanted.isAssignableFrom(Class.forName(name))) {
                            return true;
                        }
                    } catch (ClassNotFoundException e) {
                        Logger.getLogger(PoseidonRuntime.class).error("Unknown service class " + name);
                    }
                }
            }
            return false;
        }
    }

    void configureService(String name, String className, String factoryName, String type) {
        myServices.add(new ServiceEntry(name, className, factoryName, type, null));
    }

    /** Adds a service, replacing one of the same name. */
    public void addService(Object service, String name, boolean start) {
        for (ServiceEntry entry : myServices) {
            if (name.equals(entry.myName)) {
                myServices.remove(entry);
            }
        }
        ServiceEntry entry = new ServiceEntry(name, null, null, null, service);
        myServices.add(0, entry);
        if (start) {
            start(entry);
        } else {
            entry.myStarted = true;
        }
    }

    public <T> T getService(Class<T> serviceClass) {
        for (ServiceEntry entry : myServices) {
            if (entry.matches(serviceClass)) {
                start(entry);
                return serviceClass.cast(entry.myInstance);
            }
        }
        return null;
    }

    void startServices() {
        for (ServiceEntry entry : myServices) {
            start(entry);
        }
    }

    public void stopServices() {
        List<ServiceEntry> reversed = new ArrayList<>(myServices);
        Collections.reverse(reversed);
        for (ServiceEntry entry : reversed) {
            if (entry.myStarted && entry.myInstance instanceof Service) {
                try {
                    ((Service) entry.myInstance).stop();
                } catch (RuntimeException e) {
                    Logger.getLogger(getClass()).error("Service " + entry.myName + " failed to stop", e);
                }
            }
        }
    }

    private void start(ServiceEntry entry) {
        synchronized (entry) {
            if (entry.myStarted) {
                return;
            }
            entry.myStarted = true;
            try {
                if (entry.myInstance == null) {
                    if (entry.myFactoryName != null) {
                        PServiceFactory factory = (PServiceFactory) Class.forName(entry.myFactoryName)
                                .getDeclaredConstructor().newInstance();
                        entry.myInstance = factory.createNew(this);
                    } else {
                        entry.myInstance = Class.forName(entry.myClassName).getDeclaredConstructor().newInstance();
                    }
                }
                if (entry.myInstance instanceof Service) {
                    ((Service) entry.myInstance).start();
                } else {
                    Method start = findStart(entry.myInstance.getClass());
                    if (start != null) {
                        start.invoke(entry.myInstance);
                    }
                }
                Logger.getLogger(getClass()).debug("Service started: " + entry.myName);
            } catch (Exception e) {
                throw new IllegalStateException("Service " + entry.myName + " could not be started", e);
            }
        }
    }

    private static Method findStart(Class<?> type) {
        try {
            return type.getMethod("start");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    public void addObject(Object object) {
        myObjects.add(object);
    }

    public void removeObject(Object object) {
        myObjects.remove(object);
    }

    /** A fresh list, that the caller may change, of the runtime objects of the given type. */
    public <T> List<T> getObjects(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Object object : myObjects) {
            if (type.isInstance(object)) {
                result.add(type.cast(object));
            }
        }
        return result;
    }

    public <T> T getObject(Class<T> type) {
        List<T> objects = getObjects(type);
        return objects.isEmpty() ? getService(type) : objects.get(0);
    }

    public Object getRegistry(Class<?> type) {
        return myRegistries.get(type);
    }

    public Object getRuntimeProperty(String key) {
        return myProperties.get(key);
    }

    public void setRuntimeProperty(String key, Object value) {
        if (value == null) {
            myProperties.remove(key);
        } else {
            myProperties.put(key, value);
        }
    }

    public void clearRuntimeProperty(String key) {
        myProperties.remove(key);
    }

    public Map<String, Object> getRuntimeProperties() {
        return myProperties;
    }

    public PCmdLineParams getParameters() {
        return myParameters;
    }

    void setParameters(PCmdLineParams parameters) {
        myParameters = parameters;
    }

    public String getUserHome() {
        return System.getProperty("user.home");
    }

    /** Ends the process; tests that run the host in their own JVM may set "poseidon.noexit". */
    public void exit(int status) {
        if (!Boolean.getBoolean("poseidon.noexit")) {
            System.exit(status);
        }
    }
}
