/*
 * Stand-in for the host framework's certificate UI factory: the shared settings of the certificate dialogs,
 * such as the snapshot URL mappings and the CMP validator (a CmpServerValidator registered as a runtime
 * object stands when the property is not set). Setting a property is told to property
 * listeners under the property's name.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokia.em.poseidon.PoseidonRuntime;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class CertificateUIFactory {
    /** The shared settings. */
    public enum PROPERTY {
        /** The snapshot's URL mappings while a snapshot is open. */
        SNAPSHOT_STATE,
        /** The CmpServerValidator of the CMP dialogs. */
        CMP_VALIDATOR
    }

    private static final CertificateUIFactory INSTANCE = new CertificateUIFactory();
    private final Map<PROPERTY, Object> myProperties = new EnumMap<>(PROPERTY.class);
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    private CertificateUIFactory() {
    }

    public static CertificateUIFactory getInstance() {
        return INSTANCE;
    }

    public void setProperty(PROPERTY property, Object value) {
        Object old;
        synchronized (myProperties) {
            old = value == null ? myProperties.remove(property) : myProperties.put(property, value);
        }
        mySupport.firePropertyChange(property.name(), old, value);
    }

    public Object getProperty(PROPERTY property) {
        synchronized (myProperties) {
            return myProperties.get(property);
        }
    }

    /** The CMP validator set as property, else the one registered as a runtime object, else the default one. */
    public CmpServerValidator getCmpValidator() {
        Object validator = getProperty(PROPERTY.CMP_VALIDATOR);
        if (validator instanceof CmpServerValidator) {
            return (CmpServerValidator) validator;
        }
        List<CmpServerValidator> registered = PoseidonRuntime.getRuntime().getObjects(CmpServerValidator.class);
        return registered.isEmpty() ? new DefaultCmpValidator() : registered.get(0);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }
}
