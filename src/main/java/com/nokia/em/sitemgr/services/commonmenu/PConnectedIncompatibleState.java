/*
 * Menu state that switches only the alarm-related items and the hardware-version item. Connection,
 * file, software and tool items are outside its control. setItemStates applies one flag to nine
 * items, and getDisabledMenus returns the same nine with the parent Show Alarms item listed first.
 */
package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.platypus.i18n.I18n;

public class PConnectedIncompatibleState extends PMenuState {

    /**
     * Constructor.
     *
     * @param aPoseidon ManagedPoseidon instance.
     * @param aI18n     i18n service instance.
     */
    public PConnectedIncompatibleState( ManagedPoseidon aPoseidon,
                                        I18n aI18n ) {

        // Passes both services straight to PMenuState without changing any item.
        super(aPoseidon, aI18n);
    }

    /**
     * Sets enabled/disabled flag for all menu items in this state.
     *
     * @param aFlag TRUE states that menu item should be enabled.
     */
    public void setItemStates( boolean aFlag ) {

        // Connect, Disconnect, Preferences, Software Versions and Tools are not touched here, so
        // they keep their previous enabled state.
        mySaveAsAlarmMenuItem.setItemEnabled(aFlag);
        myPrintAlarmsMenuItem.setItemEnabled(aFlag);

        myShowAlarmsCriticalMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMajorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsMinorMenuItem.setItemEnabled(aFlag);
        myShowAlarmsWarningMenuItem.setItemEnabled(aFlag);
        myShowAlarmsHistoryMenuItem.setItemEnabled(aFlag);

        myHWVersionMenuItem.setItemEnabled(aFlag);

        // Unlike the blocked and interrupted states, the Show Alarms parent is switched together
        // with its severity children.
        myShowAlarmsMenuItem.setItemEnabled(aFlag);
    }

    /**
     * Lists the same nine items as setItemStates in a different order, with the parent first; the
     * two lists have to change together.
     */
    public PViewItemDescription[] getDisabledMenus() {
        return new PViewItemDescription[] {myShowAlarmsMenuItem,
                                           mySaveAsAlarmMenuItem,
                                           myPrintAlarmsMenuItem,
                                           myShowAlarmsCriticalMenuItem,
                                           myShowAlarmsMajorMenuItem,
                                           myShowAlarmsMinorMenuItem,
                                           myShowAlarmsWarningMenuItem,
                                           myShowAlarmsHistoryMenuItem,
                                           myHWVersionMenuItem };
    }
}
