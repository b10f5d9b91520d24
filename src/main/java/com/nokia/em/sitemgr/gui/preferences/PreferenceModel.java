package com.nokia.em.sitemgr.gui.preferences;

import com.nokia.em.poseidon.util.PSettings;

/**
 * The application class for storing some preferences info.
 *
 */
public class PreferenceModel {
    private PSettings mySettings = PSettings.getInstance();

    /**
     * Gets the preference values as a container object.
     *
     * @return PreferenceValues of the object.
     */
    public PreferenceValues getPreferenceValues() {
        // Each call builds a new object from the settings, and keys that are not set take the
        // defaults.
        PreferenceValues prefValues = new PreferenceValues();
        prefValues.setDisconSelected(mySettings.get(PreferenceConstants.AUTODISCON,
        PreferenceConstants.AUTODISCON_DEF));
        // The "fontsizeincrement" key has no constant, so it must match the literal used in
        // setPreferenceValues.
        prefValues.setFontSize(mySettings.get("fontsizeincrement", PreferenceConstants.FONTSIZE_NORMAL));
        prefValues.setIdleTimeOut(mySettings.get(PreferenceConstants.IDLETIMEOUT,
        PreferenceConstants.IDLETIMEOUT_DEF));
        prefValues.setViewBarText(mySettings.get(PreferenceConstants.VIEWBARTEXT,
        PreferenceConstants.VIEWBARTEXT_DEF));

        return prefValues;
    }

    /**
     * Sets the preference values of the object.
     *
     * @param newSetPrefValues New preference values to set.
     * @return true if the font size was changed, otherwise false.
     */
    public boolean setPreferenceValues(PreferenceValues newSetPrefValues) {
        // Only the font size counts as a change. It has to be compared with the stored value
        // before it is overwritten below.
        boolean valuesChanged = false;
        if (newSetPrefValues.getFontSize() != mySettings.get("fontsizeincrement", PreferenceConstants.FONTSIZE_NORMAL)) {
            valuesChanged = true;
        }
        // All four values are written every time, whether they changed or not.
        mySettings.set(PreferenceConstants.AUTODISCON, newSetPrefValues.getDisconSelected());
        mySettings.set("fontsizeincrement", newSetPrefValues.getFontSize());
        mySettings.set(PreferenceConstants.IDLETIMEOUT, newSetPrefValues.getIdleTimeOut());
        mySettings.set(PreferenceConstants.VIEWBARTEXT, newSetPrefValues.getViewBarText());
        return valuesChanged;
    }
}
