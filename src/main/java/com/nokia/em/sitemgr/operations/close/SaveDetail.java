/*
 * Holds the text for one unsaved item, with an optional source that is set only by the
 * two-argument constructor.
 */
package com.nokia.em.sitemgr.operations.close;

/**
 * Wrapper class for a detail of unsaved entity
 */
public class SaveDetail {

    protected String myDetailStr;
    protected String myDetailSource;
    
    public SaveDetail(String detailStr) {
        myDetailStr = detailStr;
    }

    public SaveDetail(String source, String detailStr) {
        myDetailSource = source;
        myDetailStr = detailStr;
    }

    /**
     * This delegates to toString, so a subclass that overrides toString also changes the detail
     * text.
     */
    public String getDetailStr() {
        return toString();
    }

    public String getDetailSource() {
        return myDetailSource;
    }

    @Override
	public String toString() {
        return myDetailStr;
    }

}
