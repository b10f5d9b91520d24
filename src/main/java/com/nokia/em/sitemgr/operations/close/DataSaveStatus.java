package com.nokia.em.sitemgr.operations.close;

import java.util.ArrayList;
import java.util.List;

/**
 * Object will have following information:
 * 
 * <ul> wherther unsaved data exists or not (boolean)
 * <ul> in case data exists <list> of SaveDetail objects.
 */
public class DataSaveStatus {
    
    private boolean myDataSaved;
    private List<SaveDetail> myDetails;
    
    public DataSaveStatus() {
        // By default data has always been saved unless we change it if not.
        myDataSaved = true;
    }

    public DataSaveStatus(boolean dataSaved) {
        myDataSaved = dataSaved;
    }

    public void setDataSaved(boolean dataSaved) {
        myDataSaved = dataSaved;
    }

    public boolean isDataSaved() {
        return myDataSaved;
    }

    public void addDetail(SaveDetail detail) {
        
        // Details with null or empty text are dropped. A null detail throws NullPointerException.
        if ((detail.getDetailStr() != null) && (!"".equals(detail.getDetailStr()))) {
        
            // The list is created on the first accepted detail.
            if (myDetails == null) {
                myDetails = new ArrayList<SaveDetail>();
            }
            
            myDetails.add(detail);
        }
    }

    /**
     * Returns null, not an empty list, until a detail has been accepted.
     */
    public List<SaveDetail> getDetails() {
        return myDetails;
    }

}
