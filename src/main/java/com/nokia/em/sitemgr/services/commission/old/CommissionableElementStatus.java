/*
 * Tracks an element's commissioning state as three independent, never-null enum values (general,
 * parameter and initialization), along with a list of status descriptions and a list of
 * AdditionalInfo flags keyed by a state value. Flags are attached with setAdditionalData and read
 * back per state with getAdditionalDatas. Each status setter first discards the flags attached to
 * the value it replaces. equals and toString look only at the flags attached to the three current
 * values.
 */
package com.nokia.em.sitemgr.services.commission.old;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** 
 * Class which represents a Commission Element's states.
 * 
 */
public class CommissionableElementStatus {
    
    /**
     * Enumeration for element status.
     */
    public static enum GeneralStatus {
        COMMISSIONED, NOT_COMMISSIONED, UNAVAILABLE
    };

    /**
     * Parameter status of the element.
     *
     */
    public static enum ParamStatus {
        ACQUIRING_PARAMS, PARAMS_UNAVAILABLE, PARAMS_AVAILABLE
    };

    /**
     * Initialization status of the element.
     *
     */
    public static enum InitStatus {
        INITIALIZING, INITIALIZED
    };

    /**
     * Flags attached to a state value through setAdditionalData; the enum itself does not tie a
     * flag to any particular status.
     */
    public static enum AdditionalInfo {
        RADIO_MODULES_INITIALISING, MHA_AND_RET_INITIALISING
    };
    
    // Commissioning status
    private GeneralStatus myGeneralStatus;

    /**
     * Pairs of (state value, info). One state may carry several distinct infos, and because
     * setAdditionalData is the only adder, each pair is stored at most once.
     */
    private List<StatusToAdditionalData> myAdditionalDatas;
    
    // Parameter status
    private ParamStatus myParamStatus;
    
    // Initialization status
    private InitStatus myInitStatus;
    
    /**
     * The list handed out live by getStatusDescriptions; it is not compared in equals or printed
     * by toString.
     */
    private List<StatusDescription> myStatusDescriptions;
    /**
     * Constructor.
     *
     * @param status      The general status.
     * @param paramStatus The parameter status.
     * @param initStatus  The init status.
     */
    public CommissionableElementStatus(GeneralStatus status, ParamStatus paramStatus, InitStatus initStatus) {
        // All three checks run before any field is set, so a null argument throws
        // NullPointerException and no object is built.
        checkIfnull(status);
        checkIfnull(paramStatus);
        checkIfnull(initStatus);
        myAdditionalDatas = new ArrayList<StatusToAdditionalData>();
        myGeneralStatus = status;
        myParamStatus = paramStatus;
        myInitStatus = initStatus;
        myStatusDescriptions = new ArrayList<StatusDescription>();
    }
    
    public List<StatusDescription> getStatusDescriptions() {
        // Returns the stored list itself, so changes made by the caller change this status.
        return myStatusDescriptions;
    }

    public void setStatusDescriptions(List<StatusDescription> statusDescription) {
        // Stores the given reference as is; a null list makes later clear, add and remove calls
        // throw NullPointerException.
        myStatusDescriptions = statusDescription;
    }
    
    public void clearStatusDescriptions() {
        myStatusDescriptions.clear();
    }
    
    public void addStatusDescription(StatusDescription stDes) {
        myStatusDescriptions.add(stDes);
    }
    
    public void removeStatusDescription(StatusDescription stDes) {
        myStatusDescriptions.remove(stDes);
    }
    
    /**
     * Adds the pair only when getAdditionalDatas(state) does not already hold addInfo. For
     * example, calling this twice with (COMMISSIONED, RADIO_MODULES_INITIALISING) keeps one entry.
     * The state must be non-null: a stored null key makes every later lookup throw
     * NullPointerException at data.getStatus().equals.
     */
    public void setAdditionalData(Object state, AdditionalInfo addInfo) {
        boolean exists = false;
        List<AdditionalInfo> addInfos = getAdditionalDatas(state);
        for (AdditionalInfo i : addInfos) {
            if (i.equals(addInfo)) {
                exists = true;
            }
        }
        if (!exists) {
            myAdditionalDatas.add(new StatusToAdditionalData(state, addInfo));
        }
    }
    
    public List<AdditionalInfo> getAdditionalDatas(Object state) {
        // Builds a fresh list on each call, in insertion order; it is empty when nothing is
        // attached to state.
        List<AdditionalInfo> infos = new ArrayList<AdditionalInfo>();
        for (StatusToAdditionalData data : myAdditionalDatas) {
            if (data.getStatus().equals(state)) {
                infos.add(data.getInfo());
            }
        }
        return infos;
    }
    
    public void removeAdditionalData(Object state) {
        // Iterator.remove lets matching entries be deleted during the walk without a
        // ConcurrentModificationException.
        Iterator it = myAdditionalDatas.iterator();
        while (it.hasNext()) {
            StatusToAdditionalData data = (StatusToAdditionalData) it.next();
            if (data.getStatus().equals(state)) {
                it.remove();
            }
        }
    }

    /**
     * Gets the GeneralStatus.
     *
     * @return The GeneralStatus.
     */
    public GeneralStatus getGeneralStatus() {
        return myGeneralStatus;
    }

    /**
     * Sets commission status.
     *
     * @param status The commission status to set.
     */
    public void setGeneralStatus(GeneralStatus status) {
        checkIfnull(status);
        // Infos tied to the outgoing value are dropped even when the new status equals it, so
        // setGeneralStatus(COMMISSIONED) on a status that is already COMMISSIONED still clears its
        // infos. Infos keyed by any other value are kept.
        removeAdditionalData(myGeneralStatus);
        myGeneralStatus = status;
    }

    /**
     * Gets the ParamStatus.
     *
     * @return The ParamStatus.
     */
    public ParamStatus getParamStatus() {
        return myParamStatus;
    }

    /**
     * Sets Parameter status.
     *
     * @param pstatus The Parameter state to set.
     */
    public void setParamStatus(ParamStatus pstatus) {
        checkIfnull(pstatus);
        // Applies the same clearing rule to the outgoing parameter status.
        removeAdditionalData(myParamStatus);
        myParamStatus = pstatus;
    }

    /**
     * Gets the InitStatus.
     *
     * @return The InitStatus.
     */
    public InitStatus getInitStatus() {
        return myInitStatus;
    }

    /**
     * Sets Init status.
     *
     * @param istatus The Init status to set.
     */
    public void setInitStatus(InitStatus istatus) {
        checkIfnull(istatus);
        // Applies the same clearing rule to the outgoing init status.
        removeAdditionalData(myInitStatus);
        myInitStatus = istatus;
    }

    // Checks if value given as a parameter is null. In case it is, throws NPE.
    private void checkIfnull(Object statEnum) {
        if (statEnum == null) {
            throw new NullPointerException("State cannot be null!");
        }
    }
    
    /** 
     * Comparator.
     * 
     * @param obj     The object to compare.
     * @return if these objects are same.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof CommissionableElementStatus)) {
            return false;
        }
        CommissionableElementStatus other = (CommissionableElementStatus) obj; 
        // The three statuses are never null, so these calls cannot throw. Infos are compared only
        // for the current statuses, as ordered lists, so the same infos added in a different order
        // compare unequal.
        return getGeneralStatus().equals(other.getGeneralStatus()) && 
        getParamStatus().equals(other.getParamStatus()) && 
        getInitStatus().equals(other.getInitStatus()) &&
        check(getAdditionalDatas(getGeneralStatus()), other.getAdditionalDatas(other.getGeneralStatus())) &&
        check(getAdditionalDatas(getParamStatus()), other.getAdditionalDatas(other.getParamStatus())) &&
        check(getAdditionalDatas(getInitStatus()), other.getAdditionalDatas(other.getInitStatus()));
    }
    
    /**
     * Equality that tolerates null; the lists passed here are never null, so this reduces to
     * List.equals.
     */
    private boolean check(Object o1, Object o2) {
        if (o1 != null) return o1.equals(o2);
        if (o2 != null) return o2.equals(o1);
        return true;
    }
    
    public String toString() {
        return super.toString() + " GeneralStatus: " + myGeneralStatus + " Addtional: " + getAdditionalDatas(myGeneralStatus) 
        + " ParamStatus: " + myParamStatus + " Addtional: " + getAdditionalDatas(myParamStatus)
        + " InitStatus: " + myInitStatus  + " Addtional: " + getAdditionalDatas(myInitStatus);
    }
    
    /**
     * Holds its key as a plain Object, so a value of any of the three status enums can serve as a
     * key.
     */
    private class StatusToAdditionalData {
        private Object myStatus;
        private AdditionalInfo myInfo;
        public StatusToAdditionalData(Object status, AdditionalInfo info) {
            myStatus = status;
            myInfo = info;
        }
        public Object getStatus() {
            return myStatus;
        }
        public AdditionalInfo getInfo() {
            return myInfo;
        }
    }
}
