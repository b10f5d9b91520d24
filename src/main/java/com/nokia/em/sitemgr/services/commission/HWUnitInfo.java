package com.nokia.em.sitemgr.services.commission;

/**
 * Wrapper for the hw unit info needed
 * 
 */
public class HWUnitInfo
{
    /**
     * The id of the HW unit
     */
    private int myId;
    /**
     * The position of the HW Unit
     */
    private String myPosition;

    /**
     * The type of the HW Unit
     */
    private String myType;

    /**
     * Empty constructor
     */
    public HWUnitInfo()
    {
    }

    /**
     * Constructor
     * @param aId The id of the HW unit
     * @param aType The type of the HW Unit
     * @param aPosition The position of the HW Unit
     */
    public HWUnitInfo(int aId, String aType, String aPosition)
    {
        myId = aId;
        myType = aType;
        myPosition = aPosition;
    }

    /**
     * Stores the mapping unit position
     * 
     * @param aPosition mapping unit position
     */
    public void setPosition(String aPosition)
    {
        // Position, type and id all feed equals and hashCode. Changing any of them on an object
        // held in a hash-based collection leaves it under its old hash.
        myPosition = aPosition;
    }

    /**
     * @return mapping unit position
     */
    public String getPosition()
    {
        return myPosition;
    }

    public void setType(String aType)
    {
        myType = aType;
    }

    public String getType()
    {
        return myType;
    }

    public int getId()
    {
        return myId;
    }

    public void setId(int aId)
    {
        myId = aId;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        // Returns null when the type was never set, for example after the empty constructor.
        return myType;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof HWUnitInfo))
            return false;

        HWUnitInfo hwUnitInfo = (HWUnitInfo) o;

        // All three fields must match, and a null position or type equals only null.
        if (myId != hwUnitInfo.myId)
            return false;
        if (myPosition != null ? !myPosition.equals(hwUnitInfo.myPosition) : hwUnitInfo.myPosition != null)
            return false;
        if (myType != null ? !myType.equals(hwUnitInfo.myType) : hwUnitInfo.myType != null)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        int result;
        // Uses the same fields as equals, so equal units hash alike. For example, id 1 with null
        // position and type gives 1 * 29 * 29 = 841.
        result = myId;
        result = 29 * result + (myPosition != null ? myPosition.hashCode() : 0);
        result = 29 * result + (myType != null ? myType.hashCode() : 0);
        return result;
    }
}
