/*
 * Menu state that switches the same sixteen File, View, Configuration, Software and Tools items as
 * PBlockedState, with one flag for all of them. setItemStates sets their enabled flag, and
 * getDisabledMenus returns the same items as a new array in the same order. The item fields are
 * inherited from PMenuState.
 */
package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.platypus.i18n.I18n;

public class PConnectionInterruptedState extends PMenuState {

    /**
     * Constructor.
     *
     * @param aPoseidon ManagedPoseidon instance.
     * @param aI18n     i18n service instance.
     */
    public PConnectionInterruptedState( ManagedPoseidon aPoseidon,
                                        I18n aI18n ) {

        // Passes both services straight to PMenuState; construction leaves every item as it was.
        super(aPoseidon, aI18n);
    }

    /**
     * Sets enabled/disabled flag for all menu items in this state.
     *
     * @param aFlag TRUE states that menu item should be enabled.
     */
    public void setItemStates( boolean aFlag ) {
        // File menu
        myConnectMenuItem.setItemEnabled(aFlag);
        // Each item receives the same flag. False leaves none of the sixteen enabled, and true
        // enables all of them. Exit and the Help items are not touched.
        myDisconnectMenuItem.setItemEnabled(aFlag);
        myCreateCommissioningFileMenuItem.setItemEnabled(aFlag);
        myBackupSCFMenuItem.setItemEnabled(aFlag);
        mySaveAsSnapshotMenuItem.setItemEnabled(aFlag);
        mySaveAsAlarmMenuItem.setItemEnabled(aFlag);
        myPrintAlarmsMenuItem.setItemEnabled(aFlag);
        // Preferences is part of the switched set here, whereas PConnectedIncompatibleState leaves
        // it alone.
        myPreferencesMenuItem.setItemEnabled(aFlag);
        // View menu
        myShowAlarmsCriticalMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMajorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMinorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsWarningMenuItem.setItemEnabled(aFlag);
        // History is switched directly, but the Show Alarms parent item is not, unlike in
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
     * Returns a new array on each call, listing the sixteen items in the setItemStates order. The
     * two lists have to be edited together so that they keep naming the same items.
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
