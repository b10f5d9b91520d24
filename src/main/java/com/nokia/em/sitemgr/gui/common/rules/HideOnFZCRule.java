package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * This class is an rule which is used to hide certain actions,
 *  when the product is an FZC BTS.
 */
public class HideOnFZCRule extends ActionRule  {    
    
    /**
     * constructor of HideOnFZCRule
     */
    public HideOnFZCRule() {
        // Checked once at construction with no listener, so a later product change is not
        // reflected.
        if (ProductInfo.isFZCBTS()) {
            setVisible(false);
        }
    }
}
