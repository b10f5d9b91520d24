package com.nokia.em.sitemgr.services.commission;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Status of the commission element. Contains information about status of acquired parameters, initialization and the nature of parameter difference.
 */
public class CommissionableElementStatus
{
    /**
     * Constants for general status of the element
     */
    public enum GeneralStatus
    {
            COMMISSIONED, NOT_COMMISSIONED, UNAVAILABLE
    }

    /**
     * Constants for parameter status
     */
    public enum ParamStatus
    {
            ACQUIRING_PARAMS, PARAMS_UNAVAILABLE, PARAMS_AVAILABLE, FILE_READ_FAILED, CCN_UPDATING
    }

    /**
     * Constants for initialization status
     */
    public enum InitStatus
    {
            INITIALIZING, INITIALIZED
    }

    /**
     * Additional info for some of the statuses: GeneralStatus, ParamStatus, InitStatus
     */
    public enum AdditionalInfo
    {
            RADIO_MODULES_INITIALISING, MHA_AND_TILT_INITIALISING, MANDATORY_TO_COMMISSION
    }

    /**
     * Constants for the nature of parameters difference between actual and proposed for the equipment
     */
    public enum ObjectModelStatus
    {
            MATCH, MISMATCH, UNAVAILABLE
    }

    /**
     * The status of the commissionable element object.
     */
    private GeneralStatus myGeneralStatus;

    /**
     * The status of the parameters of the element
     */
    private ParamStatus myParamStatus;

    /**
     * The status of the initialization process of the element
     */
    private InitStatus myInitStatus;

    /**
     * The status of the Object Model of the commissionable element
     */
    private ObjectModelStatus myObjectModelStatus;
    
    /**
     * List for additional information for the status
     */
    private List<StatusToAdditionalData> myAdditionalDatas;

    /**
     * Description for the status if needed
     */
    private List<StatusDescription> myStatusDescriptions;

    /**
     * Constructor with param general status, param status, init status, object model status
     * @param aGeneralStatus GeneralStatus general status
     * @param aParamStatus ParamStatus param status
     * @param aInitStatus InitStatus init status
     * @param aObjectModelStatus ObjectModelStatus object model status
     */
    public CommissionableElementStatus(GeneralStatus aGeneralStatus, ParamStatus aParamStatus,
            InitStatus aInitStatus, ObjectModelStatus aObjectModelStatus)
    {
        // The object model status is not checked here, so this constructor accepts null for it,
        // while its setter rejects null.
        checkIfnull(aGeneralStatus);
        checkIfnull(aParamStatus);
        checkIfnull(aInitStatus);

        // Both lists start empty rather than null, so the add, remove, clear and lookup methods
        // work on a new instance.
        myAdditionalDatas = new ArrayList<StatusToAdditionalData>();

        myGeneralStatus = aGeneralStatus;
        myParamStatus = aParamStatus;
        myInitStatus = aInitStatus;
        myObjectModelStatus = aObjectModelStatus;
        myStatusDescriptions = new ArrayList<StatusDescription>();
    }

    /**
     * Constructor with param general status, param status, init status
     * @param aGeneralStatus GeneralStatus general status
     * @param aParamStatus ParamStatus param status
     * @param aInitStatus InitStatus init status
     */
    public CommissionableElementStatus(GeneralStatus aGeneralStatus, ParamStatus aParamStatus,
            InitStatus aInitStatus)
    {
        // The three-argument form defaults the object model status to MATCH.
        this(aGeneralStatus, aParamStatus, aInitStatus, ObjectModelStatus.MATCH);
    }

    /**
     * @return the List of StatusDescriptions associated with this Status
     */
    public List<StatusDescription> getStatusDescriptions()
    {
        return myStatusDescriptions;
    }

    /**
     * Sets Status Descriptions for that status
     * 
     * @param aStatusDesc List of Status Descriptions
     */
    public void setStatusDescriptions(List<StatusDescription> aStatusDesc)
    {
        // The given list reference is stored as is. A null list makes later add, remove and clear
        // calls throw NullPointerException.
        myStatusDescriptions = aStatusDesc;
    }

    /**
     * Clear all Status Descriptions for that status
     */
    public void clearStatusDescriptions()
    {
        myStatusDescriptions.clear();
    }

    /**
     * Adds a Status Description to that status
     * 
     * @param aStatusDesc Status Description
     */
    public void addStatusDescription(StatusDescription aStatusDesc)
    {
        myStatusDescriptions.add(aStatusDesc);
    }

    /**
     * Removes a Status Description from that status
     * 
     * @param aStatusDesc Status Description
     */
    public void removeStatusDescription(StatusDescription aStatusDesc)
    {
        myStatusDescriptions.remove(aStatusDesc);
    }

    /**
     * Add additional info to the given status
     * @param aStatus status
     * @param aAdditionalInfo AdditionalInfo info
     */
    public void setAdditionalData(Object aStatus, AdditionalInfo aAdditionalInfo)
    {
        // A status and info pair already present is not added again, so each status carries each
        // info at most once.
        boolean isSet = false;
        // Lookup uses equals on the stored status. GeneralStatus.UNAVAILABLE and
        // ObjectModelStatus.UNAVAILABLE are different constants and never share data.
        List<AdditionalInfo> infos = getAdditionalDatas(aStatus);
        for (AdditionalInfo additionalInfo : infos)
        {
            if (additionalInfo.equals(aAdditionalInfo))
            {
                isSet = true;
            }
        }
        if (!isSet)
        {
            myAdditionalDatas.add(new StatusToAdditionalData(aStatus, aAdditionalInfo));
        }
    }

    /**
     * Gets the additional infos to the status
     * @param aStatus for the given status
     * @return List of additional info
     */
    public List<AdditionalInfo> getAdditionalDatas(Object aStatus)
    {
        // A new list is built on each call, so changing it does not affect the stored pairs. It is
        // empty when nothing is attached.
        List<AdditionalInfo> infos = new ArrayList<AdditionalInfo>();
        for (StatusToAdditionalData statusToAdditionalData : myAdditionalDatas)
        {
            if (statusToAdditionalData.getStatus().equals(aStatus))
            {
                infos.add(statusToAdditionalData.getInfo());
            }
        }
        return infos;
    }

    /**
     * Remove the additional info for the specified status(and all additional info)
     * @param aStatus for the status
     */
    public void removeAdditionalData(Object aStatus)
    {
        // The iterator's own remove is required to delete entries while looping over the same
        // list.
        for (Iterator<StatusToAdditionalData> iter = myAdditionalDatas.iterator(); iter.hasNext();)
        {
            StatusToAdditionalData data = iter.next();
            if (data.getStatus().equals(aStatus))
            {
                iter.remove();
            }
        }
    }

    /**
     * @return general status
     */
    public GeneralStatus getGeneralStatus()
    {
        return myGeneralStatus;
    }

    /**
     * @param aGeneralStatus new value
     */
    public void setGeneralStatus(GeneralStatus aGeneralStatus)
    {
        checkIfnull(aGeneralStatus);
        // Clear all Additional data for the current general status
        removeAdditionalData(myGeneralStatus);
        myGeneralStatus = aGeneralStatus;
    }

    /**
     * @return param status
     */
    public ParamStatus getParamStatus()
    {
        return myParamStatus;
    }

    /**
     * @param aParamStatus value
     */
    public void setParamStatus(ParamStatus aParamStatus)
    {
        checkIfnull(aParamStatus);
        // Clear all Additional data for the current param status
        removeAdditionalData(myParamStatus);
        myParamStatus = aParamStatus;
    }

    /**
     * @return init status
     */
    public InitStatus getInitStatus()
    {
        return myInitStatus;
    }

    /**
     * @param aInitStatus value
     */
    public void setInitStatus(InitStatus aInitStatus)
    {
        checkIfnull(aInitStatus);
        // Clear all Additional data for the current init status
        removeAdditionalData(myInitStatus);
        myInitStatus = aInitStatus;
    }

    /**
     * @return the object model status
     */
    public ObjectModelStatus getObjectModelStatus()
    {
        return myObjectModelStatus;
    }

    /**
     * @param aObjectModelStatus value
     */
    public void setObjectModelStatus(ObjectModelStatus aObjectModelStatus)
    {
        checkIfnull(aObjectModelStatus);
        // Clear all Additional data for the current object model status
        removeAdditionalData(myObjectModelStatus);
        myObjectModelStatus = aObjectModelStatus;
    }

    /**
     * Checks aParam for null throws NPE if null
     * 
     * @param aParam value
     */
    private void checkIfnull(Object aParam)
    {
        if (aParam == null)
        {
            // A null status is rejected before any field changes, so the three enum getters never
            // return null after construction.
            throw new NullPointerException("State cannot be null!");
        }
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof CommissionableElementStatus))
        {
            return false;
        }
        CommissionableElementStatus other = (CommissionableElementStatus) obj;
        // Equality compares the three enum statuses and the info attached to each, in insertion
        // order. Object model status and status descriptions are not compared.
        return this.getGeneralStatus().equals(other.getGeneralStatus())
                && this.getParamStatus().equals(other.getParamStatus())
                && this.getInitStatus().equals(other.getInitStatus())
                && check(this.getAdditionalDatas(this.getGeneralStatus()),
                        other.getAdditionalDatas(other.getGeneralStatus()))
                && check(this.getAdditionalDatas(this.getParamStatus()),
                        other.getAdditionalDatas(other.getParamStatus()))
                && check(this.getAdditionalDatas(this.getInitStatus()),
                        other.getAdditionalDatas(other.getInitStatus()));
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + getAdditionalDatas(myGeneralStatus).hashCode();
        result = prime * result + getAdditionalDatas(myParamStatus).hashCode();
        result = prime * result + ((myGeneralStatus == null) ? 0 : myGeneralStatus.hashCode());
        result = prime * result + ((myInitStatus == null) ? 0 : myInitStatus.hashCode());
        result = prime * result + ((myParamStatus == null) ? 0 : myParamStatus.hashCode());
        result = prime * result + getAdditionalDatas(myInitStatus).hashCode();
        return result;
    }

    /**
     * @param obj1 first object
     * @param obj2 second object
     * @return true if both are null or equal if not null
     */
    private boolean check(Object obj1, Object obj2)
    {
        // Two nulls count as equal. getAdditionalDatas never returns null, so here this reduces to
        // ordered list equality.
        if (obj1 != null)
        {
            return obj1.equals(obj2);
        }
        else
        {
            return obj2 == null;
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // super.toString supplies the class name and identity hash. Object model status and
        // descriptions are not printed.
        return super.toString() + " GeneralStatus: " + myGeneralStatus + " Addtional: "
                + getAdditionalDatas(myGeneralStatus) + " ParamStatus: " + myParamStatus + " Addtional: "
                + getAdditionalDatas(myParamStatus) + " InitStatus: " + myInitStatus + " Addtional: "
                + getAdditionalDatas(myInitStatus);
    }

    /**
     * This is holding structure for the additional info the status can have
     */
    private static class StatusToAdditionalData
    {
        /**
         * The status object
         */
        private Object myStatus;

        /**
         * Additional info the status can have
         */
        private AdditionalInfo myInfo;

        /**
         * Constructor
         * @param aStatus Object status
         * @param aInfo AdditionalInfo info
         */
        public StatusToAdditionalData(Object aStatus, AdditionalInfo aInfo)
        {
            this.myStatus = aStatus;
            this.myInfo = aInfo;
        }

        /**
         * @return Object status
         */
        public Object getStatus()
        {
            return myStatus;
        }

        /**
         * @return AdditionalInfo info
         */
        public AdditionalInfo getInfo()
        {
            return myInfo;
        }
    }
}
