package com.nokia.em.sitemgr.services.semui;

import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.i18n.localizer.IObjectLocalizer;
import com.nokia.em.poseidon.frameworks.i18n.localizer.Localizer;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;

/**
 * Class for localizing Navigation Panel icon and text.
 * Localizer picks icons and text by appending various string to the button
 * name. If it is not possible to find string or icons for certain field, then
 * field is just not modified (i.e. if there is no text, text is not modified etc.). 
 */
public class NavigationButtonLocalizer implements IObjectLocalizer {
    private static final String BUNDLESUFFIX_ICON = "_NavigationIcon";
    private static final String BUNDLESUFFIX_PRESSEDICON = "_NavigationPressedIcon";
    private static final String BUNDLESUFFIX_SELECTEDICON = "_NavigationSelectedIcon";
    private static final String BUNDLESUFFIX_DISABLEDICON = "_NavigationDisabledIcon";
    private static final String BUNDLESUFFIX_DISABLEDSELECTEDICON = "_NavigationDisabledSelectedIcon";
    private static final String BUNDLESUFFIX_ROLLOVERICON = "_NavigationRolloverIcon";
    private static final String BUNDLESUFFIX_ROLLOVERSELECTEDICON = "_NavigationRolloverSelectedIcon";
    private static final String BUNDLESUFFIX_TEXT = "_NavigationText";

    /**
     * @param obj object to be localized, note that non-null name is required.
     * @param localizer localizer whose resource bundle is used for localizing.
     */
    public void localize(Object obj, Localizer localizer) {
        final ResourceBundle bundle = localizer.getResourceBundle();
        // Any object that is not an AbstractButton throws ClassCastException here. A null name
        // turns every key into "null_..." instead of failing.
        final AbstractButton but = (AbstractButton) obj;
        final String actionName = but.getName();

        // Keys are the button name plus a suffix. For example, the name "HWViewAction" gives
        // "HWViewAction_NavigationIcon".
        final ImageIcon icon = bundle.getImageIcon(actionName + BUNDLESUFFIX_ICON);
        final ImageIcon pressedIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_PRESSEDICON);
        final ImageIcon selectedIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_SELECTEDICON);
        final ImageIcon disabledIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_DISABLEDICON);
        final ImageIcon disabledSelectedIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_DISABLEDSELECTEDICON);
        final ImageIcon rollOverIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_ROLLOVERICON);
        final ImageIcon rollOverSelectedIcon = bundle.getImageIcon(actionName + BUNDLESUFFIX_ROLLOVERSELECTEDICON);
        // A missing icon comes back as this shared not-found object, not as null, so every icon
        // below is compared against it. A null lookup result would throw on equals.
        final ImageIcon notFoundImage = (ImageIcon) localizer.getResourceBundle().getResourceCacheManager()
                                                             .getNotFoundObject(ImageIcon.class);

        final String textId = actionName + BUNDLESUFFIX_TEXT;
        final String text = bundle.getString(textId);
        // A returned string equal to the key itself counts as missing text, so the button's
        // current text stays.
        if (!text.equals(textId)) {
            but.setText(text);
        }

        // If something is not found, just skip that element. 
        if (!icon.equals(notFoundImage)) {
            but.setIcon(icon);
        }
        if (!pressedIcon.equals(notFoundImage)) {
            but.setPressedIcon(pressedIcon);
        }
        if (!selectedIcon.equals(notFoundImage)) {
            but.setSelectedIcon(selectedIcon);
        }
        if (!disabledIcon.equals(notFoundImage)) {
            but.setDisabledIcon(disabledIcon);
        }
        if (!disabledSelectedIcon.equals(notFoundImage)) {
            but.setDisabledSelectedIcon(disabledSelectedIcon);
        }
        if (!rollOverIcon.equals(notFoundImage)) {
            but.setRolloverIcon(rollOverIcon);
        }
        if (!rollOverSelectedIcon.equals(notFoundImage)) {
            but.setRolloverSelectedIcon(rollOverSelectedIcon);
        }
    }
}
