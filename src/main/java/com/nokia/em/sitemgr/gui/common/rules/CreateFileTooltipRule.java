/*
 * Supplies a fixed tooltip for an action: the text is read once from a resource bundle looked up
 * by this rule's class, then reapplied on every update.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import javax.swing.Action;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.poseidon.services.ui.action.PoseidonAction;

public class CreateFileTooltipRule extends ActionRule {
    
    protected String myToolTipText;
    protected ResourceBundle myBundle = I18n.getI18n().getBundle(getClass());
    
    public CreateFileTooltipRule() {
        myToolTipText = myBundle.getString("CommissioningFileAction_ToolTipText");
    }
    
    public void updateAction(PoseidonAction action) {
        // Overwrites any short description already on the action with the cached text.
        action.putValue(Action.SHORT_DESCRIPTION, myToolTipText);
    }

}
