package com.nokia.em.sitemgr.gui.preferences;

/** This is the value object for Preferences. */
public class PreferenceValues {
    /**
     * These fields are public and not validated, so neither the font size nor the idle timeout is
     * checked against PreferenceConstants. With the default constructor every field starts as
     * false or 0.
     */
    public boolean isMyDisconSelected;
    public int myFontSize;
    /**
     * Milliseconds, as read with IDLETIMEOUT_DEF as the default.
     */
    public int myIdleTimeOut;
    public boolean isMyViewBarText;

    /**
     * Default constructor.
     */
    public PreferenceValues() {
    }

    /**
     * Constructor which takes preference values as a parameter.
     * @param isDisconSelected Value of the auto disconnection.
     * @param fontSize Value of the font size.
     * @param idleTimeout Value of the idle time out.
     * @param isViewBarText Value of the view bar.
     */
    public PreferenceValues(boolean isDisconSelected, int fontSize,
            int idleTimeout, boolean isViewBarText) {
        // The argument order is disconnect, font size, timeout, view bar text. Swapping the two
        // ints or the two booleans still compiles.
        isMyDisconSelected = isDisconSelected;
        myFontSize = fontSize;
        myIdleTimeOut = idleTimeout;
        isMyViewBarText = isViewBarText;
    }
    /**
     * @param isNewDisconSelected
     */
    public void setDisconSelected(boolean isNewDisconSelected) {
        isMyDisconSelected = isNewDisconSelected;
    }
    /**
     * @return the isMyDisconSelected
     */
    public boolean getDisconSelected() {
        return isMyDisconSelected;
    }
    /**
     * @param newFontSize
     */
    public void setFontSize(int newFontSize) {
        myFontSize = newFontSize;
    }
    /**
     * @return the myFontSize
     */
    public int getFontSize() {
        return myFontSize;
    }
    /**
     * @param newIdleTimeOut
     */
    public void setIdleTimeOut(int newIdleTimeOut) {
        myIdleTimeOut = newIdleTimeOut;
    }
    /**
     * @return the myIdleTimeOut
     */
    public int getIdleTimeOut() {
        return myIdleTimeOut;
    }

    /**
     * @param isNewViewBarText
     */
    public void setViewBarText(boolean isNewViewBarText) {
        isMyViewBarText = isNewViewBarText;
    }
    /**
     * @return the isMyViewBarText
     */
    public boolean getViewBarText() {
        return isMyViewBarText;
    }
}
