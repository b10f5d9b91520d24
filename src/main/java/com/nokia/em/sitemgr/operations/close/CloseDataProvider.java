package com.nokia.em.sitemgr.operations.close;

/**
 * Implementation of this interface is responsible for notifying exit state activator class if 
 * unsaved data exists.
 * 
 */
public interface CloseDataProvider {
    
    /**
     * Returns a status whose isDataSaved is false when some data is still unsaved.
     */
    public DataSaveStatus hasUnsavedData();

}
