package com.nokia.em.sitemgr.services.commission.old;

/** 
 * Hardware unit information class.
 * 
 */
public class HWUnitInfo {
    private int myId;
    private String myPosition;
    private String myType;
    
    public HWUnitInfo() {
    }
    
    /**
     * The second argument is the type and the third is the position, despite their order in the
     * fields.
     */
    public HWUnitInfo(int id, String type, String position) {
        myId = id;
        myType = type;
        myPosition = position;
    }
    
    public void setPosition(String position) {
        myPosition = position;
    }
    
    public String getPosition() {
        return myPosition;
    }
    
    /**
     * Sets the type.
     *
     * @param t The type.
     */
    public void setType(String t) {
        myType = t;
    }
    
    /**
     * Gets the type.
     *
     * @return The type.
     */
    public String getType() {
        return myType;
    }

    /** 
     * Gets the unique id of the hwUnit. 
     * @return The id.
     */
    public int getId() {
        return myId;
    }
    
    /**
     * Sets the id of this hwUnit.
     *
     * @param id
     */
    public void setId(int id) {
        myId = id;
    }
    
    /**
     * Formats a string.
     *
     * @return Formated string.
     *
     * @see java.lang.Object#toString()
     */
    public String toString() {
        // Only the type is returned, so units that differ in id or position print alike. The
        // result may be null.
        return myType;
    }
    
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HWUnitInfo)) {
            return false;
        }
        HWUnitInfo hwUnitInfo = (HWUnitInfo) o;
        if (myId != hwUnitInfo.myId) {
            return false;
        }
        // Two null positions count as equal. The same holds for the type below.
        if (myPosition != null ? !myPosition.equals(hwUnitInfo.myPosition) : hwUnitInfo.myPosition != null) {
            return false;
        }
        if (myType != null ? !myType.equals(hwUnitInfo.myType) : hwUnitInfo.myType != null) {
            return false;
        }
        return true;
    }
    
    @Override
    public int hashCode() {
        // Combines the same three fields that equals compares, so equal units hash alike. For
        // example, id 1 with both strings null gives 29 * (29 * 1 + 0) + 0 = 841.
        int result = myId;
        result = 29 * result + (myPosition != null ? myPosition.hashCode() : 0);
        result = 29 * result + (myType != null ? myType.hashCode() : 0);
        return result;
    }
}
