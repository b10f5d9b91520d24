package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.conninfo.ProductInfo;

/**
 * This class is an rule which is used to hide certain actions,
 *  when the product is FZAP or SFN.
 */
public class HideOnFZAPRule extends ActionRule  {    
    
    /**
     * constructor of HideOnFZAPRule
     */
    public HideOnFZAPRule() {
        // Checked once at construction with no listener, so a later product change is not
        // reflected.
        if (ProductInfo.isFZAPOrSFN()) {
            setVisible(false);
        }
    }
}
