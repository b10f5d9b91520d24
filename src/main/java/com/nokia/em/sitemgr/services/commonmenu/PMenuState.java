package com.nokia.em.sitemgr.services.commonmenu;

import com.nokia.em.openposeidon.util.PCmdLineParams;
import com.nokia.em.poseidon.core.ManagedPoseidon;
import com.nokia.em.poseidon.core.PMenuItemDescription;
import com.nokia.em.poseidon.core.PViewItemDescription;
import com.nokia.platypus.i18n.I18n;

import java.util.Hashtable;

public class PMenuState {

    public static final String TOOL_TIP_TEXT_PROPERTY                = decode("");

    protected static final String DEVELOPER_MODE_PARAM     = decode("");
    protected PMenuItemDescription       myFileMenu = null;
    protected PMenuItemDescription       myConnectMenuItem = null;
    protected PMenuItemDescription       myDisconnectMenuItem = null;
    protected PMenuItemDescription       myCreateCommissioningFileMenuItem = null;
    protected PMenuItemDescription       myBackupSCFMenuItem = null;
    protected PMenuItemDescription       mySaveAsMenuItem = null;
    protected PMenuItemDescription       mySaveAsSnapshotMenuItem = null;
    protected PMenuItemDescription       mySaveAsAlarmMenuItem = null;
    protected PMenuItemDescription       myPrintMenuItem = null;
    protected PMenuItemDescription       myPrintAlarmsMenuItem = null;
    protected PMenuItemDescription       myPreferencesMenuItem = null;
    protected PMenuItemDescription       myExitMenuItem = null;
    protected PMenuItemDescription       myViewMenu = null;
    protected PMenuItemDescription       myShowAlarmsMenuItem = null;
    protected PMenuItemDescription       myShowAlarmsCriticalMenuItem = null;
    protected PMenuItemDescription       myShowAlarmsMajorMenuItem = null;
    protected PMenuItemDescription       myShowAlarmsMinorMenuItem = null;
    protected PMenuItemDescription       myShowAlarmsWarningMenuItem = null;
    protected PMenuItemDescription       myShowAlarmsHistoryMenuItem = null;
    protected PMenuItemDescription       myConfigurationMenu = null;
    protected PMenuItemDescription       myHWVersionMenuItem = null;
    protected PMenuItemDescription       mySoftwareMenu = null;
    protected PMenuItemDescription       mySoftwareVersionsMenuItem = null;
    protected PMenuItemDescription       myTestsMenu = null;
    protected PMenuItemDescription       myToolsMenu = null;
    protected PMenuItemDescription       myToolsSiteMenuItem = null;
    protected PMenuItemDescription       myHelpMenu = null;
    protected PMenuItemDescription       myHelpTopicsMenuItem = null;
    protected PMenuItemDescription       myHelpAboutMenuItem = null;
    protected PMenuItemDescription       myDeveloperMenu = null;
    protected PMenuItemDescription       myDeveloperLoggerMenuItem = null;
    protected I18n                       myI18n;
    private PCommonMenus                 myCommonMenus;
    protected boolean                    myDeveloperModeAvailable = false;
    /** hashtable that maps an item name (String) to a hashtable of
     *  property name-value pairs.
     */
    protected Hashtable                  myItemPropertiesTable;

    /**
     * Decodes an obfuscated string constant by XOR-ing each character with a
     * repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 25;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 58;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Constructor
	 * 
	 */
	public PMenuState( ManagedPoseidon poseidonApp, I18n i18n ) {
        myCommonMenus = PCommonMenus.getInstance(poseidonApp, i18n);
        myI18n = i18n;
        myItemPropertiesTable = new Hashtable();
        // the developer menu is only available when the developer mode parameter is given
        PCmdLineParams cmdParameters = poseidonApp.getParameters();
        if (cmdParameters != null) {
            if (cmdParameters.isDefined(DEVELOPER_MODE_PARAM) ) {
                myDeveloperModeAvailable = true;
            }
        }
        myFileMenu = myCommonMenus.getFileMenu();
        myConnectMenuItem = myCommonMenus.getConnectMenuItem();
        myDisconnectMenuItem = myCommonMenus.getDisconnectMenuItem();
        myCreateCommissioningFileMenuItem = myCommonMenus.getCreateCommissioningFileMenuItem();
        myBackupSCFMenuItem = myCommonMenus.getBackupSCFMenuItem();
        mySaveAsMenuItem = myCommonMenus.getSaveAsMenuItem();
        mySaveAsSnapshotMenuItem = myCommonMenus.getSaveAsSnapshotMenuItem();
        mySaveAsAlarmMenuItem = myCommonMenus.getSaveAsAlarmMenuItem();
        myPrintMenuItem = myCommonMenus.getPrintMenuItem();
        myPrintAlarmsMenuItem = myCommonMenus.getPrintAlarmsMenuItem();
        myPreferencesMenuItem = myCommonMenus.getPreferencesMenuItem();
        myExitMenuItem = myCommonMenus.getExitMenuItem();
        myViewMenu = myCommonMenus.getViewMenu();
        myShowAlarmsMenuItem = myCommonMenus.getShowAlarmsMenuItem();
        myShowAlarmsCriticalMenuItem = myCommonMenus.getShowAlarmsCriticalMenuItem();
        myShowAlarmsMajorMenuItem = myCommonMenus.getShowAlarmsMajorMenuItem();
        myShowAlarmsMinorMenuItem = myCommonMenus.getShowAlarmsMinorMenuItem();
        myShowAlarmsWarningMenuItem = myCommonMenus.getShowAlarmsWarningMenuItem();
        myShowAlarmsHistoryMenuItem = myCommonMenus.getShowAlarmsHistoryMenuItem();
        myConfigurationMenu = myCommonMenus.getConfigurationMenu();
        myHWVersionMenuItem = myCommonMenus.getHWVersionMenuItem();
        mySoftwareMenu = myCommonMenus.getSoftwareMenu();
        mySoftwareVersionsMenuItem = myCommonMenus.getSoftwareVersionsMenuItem();
        myTestsMenu = myCommonMenus.getTestsMenu();
        myToolsMenu = myCommonMenus.getToolsMenu();
        myToolsSiteMenuItem = myCommonMenus.getToolsSiteMenuItem();
        myHelpMenu = myCommonMenus.getHelpMenu();
        myHelpTopicsMenuItem = myCommonMenus.getHelpTopicsMenuItem();
        myHelpAboutMenuItem = myCommonMenus.getHelpAboutMenuItem();
        myDeveloperMenu = myCommonMenus.getDeveloperMenu();
        myDeveloperLoggerMenuItem = myCommonMenus.getDeveloperLoggerMenuItem();
	}

	/**
	 * Return the menu items to be shown in the top level menu bar, which are: - File -
	 * View - Configuration - Software - Tests - Tools - Help, plus - Developer in
	 * developer mode
	 */
	public PViewItemDescription[] getTopLevelMenus() {
		PViewItemDescription[] topLevelMenus;
        int arraySize = 7;
        if (myDeveloperModeAvailable) {
            arraySize++;
            topLevelMenus = new PViewItemDescription[arraySize];
            topLevelMenus[0] = myFileMenu;
            topLevelMenus[1] = myViewMenu;
            topLevelMenus[2] = myConfigurationMenu;
            topLevelMenus[3] = mySoftwareMenu;
            topLevelMenus[4] = myTestsMenu;
            topLevelMenus[5] = myToolsMenu;
            topLevelMenus[6] = myHelpMenu;
            topLevelMenus[7] = myDeveloperMenu;
        } else {
            topLevelMenus = new PViewItemDescription[arraySize];
            topLevelMenus[0] = myFileMenu;
            topLevelMenus[1] = myViewMenu;
            topLevelMenus[2] = myConfigurationMenu;
            topLevelMenus[3] = mySoftwareMenu;
            topLevelMenus[4] = myTestsMenu;
            topLevelMenus[5] = myToolsMenu;
            topLevelMenus[6] = myHelpMenu;
        }
		return topLevelMenus;
	}

	/**
	 * Returns the ids of the menus returned by getTopLevelMenus, in the same order.
	 *
	 * @return String[]
	 */
	public String[] getTopLevelMenuIds() {
		String[] topLevelMenuIds;
        int arraySize = 7;
        if (myDeveloperModeAvailable) {
            arraySize++;
            topLevelMenuIds = new String[arraySize];
            topLevelMenuIds[0] = myFileMenu.getId();
            topLevelMenuIds[1] = myViewMenu.getId();
            topLevelMenuIds[2] = myConfigurationMenu.getId();
            topLevelMenuIds[3] = mySoftwareMenu.getId();
            topLevelMenuIds[4] = myTestsMenu.getId();
            topLevelMenuIds[5] = myToolsMenu.getId();
            topLevelMenuIds[6] = myHelpMenu.getId();
            topLevelMenuIds[7] = myDeveloperMenu.getId();
        } else {
            topLevelMenuIds = new String[arraySize];
            topLevelMenuIds[0] = myFileMenu.getId();
            topLevelMenuIds[1] = myViewMenu.getId();
            topLevelMenuIds[2] = myConfigurationMenu.getId();
            topLevelMenuIds[3] = mySoftwareMenu.getId();
            topLevelMenuIds[4] = myTestsMenu.getId();
            topLevelMenuIds[5] = myToolsMenu.getId();
            topLevelMenuIds[6] = myHelpMenu.getId();
        }
		return topLevelMenuIds;
	}

	/**
	 * By default all menu items are enabled so this method by default returns null.
	 * States will override this to control what is enabled for specific states.
	 *
	 * @return PViewItemDescription[]
	 */
	public PViewItemDescription[] getDisabledMenus() {
		return null;
	}

	/**
	 * These are the menus to be removed: all top level menus, including the
	 * developer menu.
	 * 
	 * @return PViewItemDescription[]
	 */
	public PViewItemDescription[] getItemsToRemove() {
		PViewItemDescription[] itemsToRemove =
		        { myFileMenu, myViewMenu, myConfigurationMenu, mySoftwareMenu, myTestsMenu, myToolsMenu, myHelpMenu, myDeveloperMenu };
		return itemsToRemove;
	}

	/**
	 * Attaches the menu items to their menus and returns the top level menus to be
	 * added; the developer menu is included only in developer mode.
	 *
	 * @return PViewItemDescription[]
	 *  
	 */
	public PViewItemDescription[] getItemsToAdd() {
        myFileMenu.addChild(myConnectMenuItem);
        myFileMenu.addChild(myDisconnectMenuItem);
        myFileMenu.addChild(myCreateCommissioningFileMenuItem);
        myFileMenu.addChild(myBackupSCFMenuItem);
        mySaveAsMenuItem.addChild(mySaveAsSnapshotMenuItem);
        mySaveAsMenuItem.addChild(mySaveAsAlarmMenuItem);
        myFileMenu.addChild(mySaveAsMenuItem);
        myPrintMenuItem.addChild(myPrintAlarmsMenuItem);
        myFileMenu.addChild(myPrintMenuItem);
        myFileMenu.addChild(myPreferencesMenuItem);
        myFileMenu.addChild(myExitMenuItem);
        myShowAlarmsMenuItem.addChild(myShowAlarmsCriticalMenuItem);
        myShowAlarmsMenuItem.addChild(myShowAlarmsMajorMenuItem);
        myShowAlarmsMenuItem.addChild(myShowAlarmsMinorMenuItem);
        myShowAlarmsMenuItem.addChild(myShowAlarmsWarningMenuItem);
        myViewMenu.addChild(myShowAlarmsMenuItem);
        myViewMenu.addChild(myShowAlarmsHistoryMenuItem);
        myConfigurationMenu.addChild(myHWVersionMenuItem);
        mySoftwareMenu.addChild(mySoftwareVersionsMenuItem);
        myToolsMenu.addChild(myToolsSiteMenuItem);
        myHelpMenu.addChild(myHelpTopicsMenuItem);
        myHelpMenu.addChild(myHelpAboutMenuItem);
        myDeveloperMenu.addChild(myDeveloperLoggerMenuItem);
        PViewItemDescription[] itemsToAdd;
        int arraySize = 7;
        if (myDeveloperModeAvailable) {
            arraySize++;
            itemsToAdd = new PViewItemDescription[arraySize];
            itemsToAdd[0] = myFileMenu;
            itemsToAdd[1] = myViewMenu;
            itemsToAdd[2] = myConfigurationMenu;
            itemsToAdd[3] = mySoftwareMenu;
            itemsToAdd[4] = myTestsMenu;
            itemsToAdd[5] = myToolsMenu;
            itemsToAdd[6] = myHelpMenu;
            itemsToAdd[7] = myDeveloperMenu;
        } else {
            itemsToAdd = new PViewItemDescription[arraySize];
            itemsToAdd[0] = myFileMenu;
            itemsToAdd[1] = myViewMenu;
            itemsToAdd[2] = myConfigurationMenu;
            itemsToAdd[3] = mySoftwareMenu;
            itemsToAdd[4] = myTestsMenu;
            itemsToAdd[5] = myToolsMenu;
            itemsToAdd[6] = myHelpMenu;
        }
		return itemsToAdd;
	}

	/**
	 * Returns the items to be added to the toolbar. By default, this method returns null.
	 */
	public PViewItemDescription[] getViewItemsToAdd() {
		return null;
	}

	/**
	 * Sets the state of menu and toolbar items. Does nothing by default.
	 * 
	 * @param inService
	 *  
	 */
	public void setItemStates(boolean inService) {
	}

	/**
	 * Returns the menu items that have changed properties. By default, this method returns null.
	 * States will override this to specify what items have changed depending on a set of properties.
	 *
	 * @return PViewItemDescription[]
	 *  
	 */
	public PViewItemDescription[] getChangedPropertyItems() {
		return null;
	}

	/**
	 * This is the accessor of myItemPropertiesTable.
	 *
	 * @param aName
	 *            the item name for which to find the properties map
	 * @return Hashtable
	 * @see #myItemPropertiesTable
	 */
	public Hashtable getPropertyMap(String aName) {
		return (Hashtable) myItemPropertiesTable.get(aName);
	}

}
