/*
 * Menu state with a reduced menu tree: File, View and Help, plus Developer when developer mode is
 * available. getTopLevelMenus detaches the connection, backup, save, print, alarm, hardware,
 * software and tool items from their parents. getItemsToAdd attaches Connect, Create Commissioning
 * File, Preferences, Exit, the two help items and the logger item. The menus are inherited fields,
 * and these calls change those objects instead of copies. Every getter that branches does so on
 * the same developer-mode flag.
 */
package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.platypus.i18n.I18n;

public class PFileModeState extends PMenuState {

    /**
     * Constructor.
     *
     * @param aPoseidon ManagedPoseidon instance.
     * @param aI18n     i18n service instance.
     */
    public PFileModeState( ManagedPoseidon aPoseidon, I18n aI18n ) {

        // Passes both services straight to PMenuState; the menu tree is reshaped only when the
        // getters are called.
        super(aPoseidon, aI18n);
    }

    /**
     * Returns all TOP LEVEL menu elements for current state
     *
     * @return View items to be used as top level for state
     */
    public PViewItemDescription[] getTopLevelMenus() {

        // FileMenu
        myFileMenu.removeChild(myDisconnectMenuItem);
        // Children are detached before their parent submenu. Save As loses its snapshot and alarm
        // items before Save As itself leaves File, and Print loses its alarm item before Print
        // leaves File.
        myFileMenu.removeChild(myBackupSCFMenuItem);
        mySaveAsMenuItem.removeChild(mySaveAsSnapshotMenuItem);
        mySaveAsMenuItem.removeChild(mySaveAsAlarmMenuItem);
        myFileMenu.removeChild(mySaveAsMenuItem);
        myPrintMenuItem.removeChild(myPrintAlarmsMenuItem);
        myFileMenu.removeChild(myPrintMenuItem);
        // ViewMenu
        myShowAlarmsMenuItem.removeChild(myShowAlarmsCriticalMenuItem);
        // The severity items leave Show Alarms before Show Alarms and History are taken off View.
        myShowAlarmsMenuItem.removeChild(myShowAlarmsMajorMenuItem);
        myShowAlarmsMenuItem.removeChild(myShowAlarmsMinorMenuItem);
        myShowAlarmsMenuItem.removeChild(myShowAlarmsWarningMenuItem);
        myViewMenu.removeChild(myShowAlarmsMenuItem);
        myViewMenu.removeChild(myShowAlarmsHistoryMenuItem);
        // ConfigurationMenu
        myConfigurationMenu.removeChild(myHWVersionMenuItem);
        // SoftwareMenu
        mySoftwareMenu.removeChild(mySoftwareVersionsMenuItem);
        // ToolsMenu
        myToolsMenu.removeChild(myToolsSiteMenuItem);

        // With developer mode there are four top-level menus (File, View, Help and Developer), and
        // without it there are three. Configuration, Software, Tools and Tests are never returned,
        // even though their submenus were emptied above.
        if (myDeveloperModeAvailable) {
            return new PViewItemDescription[] { myFileMenu,
                                                myViewMenu,
                                                myHelpMenu,
                                                myDeveloperMenu };
        } else {
            return new PViewItemDescription[] { myFileMenu,
                                                myViewMenu,
                                                myHelpMenu };
        }
    }

    /**
     * Returns all TOP LEVEL menu id for current state
     *
     * @return Menu IDs to be used as top level for state
     */
    public String[] getTopLevelMenuIds() {

        // Gives the ids of exactly the menus that getTopLevelMenus returns, in the same order and
        // chosen by the same flag.
        if (myDeveloperModeAvailable) {
            return new String[] { myFileMenu.getId(),
                                  myViewMenu.getId(),
                                  myHelpMenu.getId(),
                                  myDeveloperMenu.getId() };
        } else {
            return new String[] { myFileMenu.getId(),
                                  myViewMenu.getId(),
                                  myHelpMenu.getId() };
        }
    }

    /**
     * Returns menu items that should be removed
     *
     * @return Menu elements, that should be removed
     */
    public PViewItemDescription[] getItemsToRemove() {

        // Always returns these nine items, including Developer when developer mode is off and
        // Tests, which no getter here adds back.
        return new PViewItemDescription[] { myFileMenu,
                                            myShowAlarmsHistoryMenuItem,
                                            myShowAlarmsMenuItem,
                                            myConfigurationMenu,
                                            mySoftwareMenu,
                                            myTestsMenu,
                                            myToolsMenu,
                                            myHelpMenu,
                                            myDeveloperMenu };
    }

    /**
     * File gets its children in the order Connect, Create Commissioning File, Preferences, Exit.
     */
    public PViewItemDescription[] getItemsToAdd() {
        // FileMenu
        myFileMenu.addChild(myConnectMenuItem);
        myFileMenu.addChild(myCreateCommissioningFileMenuItem);
        myFileMenu.addChild(myPreferencesMenuItem);
        myFileMenu.addChild(myExitMenuItem);
        // HelpMenu
        myHelpMenu.addChild(myHelpTopicsMenuItem);
        myHelpMenu.addChild(myHelpAboutMenuItem);
        // DeveloperMenu
        myDeveloperMenu.addChild(myDeveloperLoggerMenuItem);

        // The logger item is attached to Developer whatever the flag; only this returned array
        // leaves Developer out when developer mode is off.
        if (myDeveloperModeAvailable) {
            return new PViewItemDescription[] { myFileMenu,
                                                myHelpMenu,
                                                myDeveloperMenu };
        } else {
            return new PViewItemDescription[] { myFileMenu,
                                                myHelpMenu };
        }
    }

    /**
     * Returns null instead of an empty array, so this state supplies no separate view items.
     */
    public PViewItemDescription[] getViewItemsToAdd() {
        return null;
    }
}
