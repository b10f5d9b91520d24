/*
 * Menu state that switches sixteen items across the File, View, Configuration, Software and Tools
 * menus with one shared flag. setItemStates applies the flag to those items, and getDisabledMenus
 * returns the same sixteen items in the same order. The item fields are inherited from PMenuState.
 */
package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.platypus.i18n.I18n;

/**
 * Neither method touches Exit or the Help items, so they keep whatever state they had.
 */
public class PBlockedState extends PMenuState {

    /**
     * Passes both services straight to PMenuState; no menu item is changed at construction.
     */
    public PBlockedState(ManagedPoseidon aPoseidon, I18n aI18n) {

        super(aPoseidon, aI18n);
    }

    /**
     * Sets enabled/disabled flag for all menu items in this state.
     *
     * @param aFlag TRUE states that menu item should be enabled.
     */
    public void setItemStates(boolean aFlag) {
        // File menu
        myConnectMenuItem.setItemEnabled(aFlag);
        // Every item gets the same flag. False disables all sixteen, and true enables them all
        // again.
        myDisconnectMenuItem.setItemEnabled(aFlag);
        myCreateCommissioningFileMenuItem.setItemEnabled(aFlag);
        myBackupSCFMenuItem.setItemEnabled(aFlag);
        mySaveAsSnapshotMenuItem.setItemEnabled(aFlag);
        mySaveAsAlarmMenuItem.setItemEnabled(aFlag);
        myPrintAlarmsMenuItem.setItemEnabled(aFlag);
        // Preferences is part of this set, so it is switched along with the connection and save
        // items.
        myPreferencesMenuItem.setItemEnabled(aFlag);
        // View menu
        myShowAlarmsCriticalMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMajorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMinorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsWarningMenuItem.setItemEnabled(aFlag);
        // Alarm history is switched directly, but the Show Alarms parent item is not, unlike in
        // PConnectedIncompatibleState.
        myShowAlarmsHistoryMenuItem.setItemEnabled(aFlag);
        // Configuration menu
        myHWVersionMenuItem.setItemEnabled(aFlag);
        // Software menu
        mySoftwareVersionsMenuItem.setItemEnabled(aFlag);
        // Tools menu
        myToolsSiteMenuItem.setItemEnabled(aFlag);
    }

    /**
     * Builds a fresh array on each call, matching setItemStates item for item. Both lists have to
     * be edited together to stay in step.
     */
    public PViewItemDescription[] getDisabledMenus() {
        return new PViewItemDescription[] {myConnectMenuItem,
                                           myDisconnectMenuItem,
                                           myCreateCommissioningFileMenuItem,
                                           myBackupSCFMenuItem,
                                           mySaveAsSnapshotMenuItem,
                                           mySaveAsAlarmMenuItem,
                                           myPrintAlarmsMenuItem,
                                           myPreferencesMenuItem,
                                           myShowAlarmsCriticalMenuItem,
                                           myShowAlarmsMajorMenuItem,
                                           myShowAlarmsMinorMenuItem,
                                           myShowAlarmsWarningMenuItem,
                                           myShowAlarmsHistoryMenuItem,
                                           myHWVersionMenuItem,
                                           mySoftwareVersionsMenuItem,
                                           myToolsSiteMenuItem};
    }
}
