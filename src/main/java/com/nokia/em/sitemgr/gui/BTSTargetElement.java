package com.nokia.em.sitemgr.gui;

import com.nokia.em.poseidon.frameworks.i18n.I18n;

/**
 * Enum class including BTS target and its name
 */
public enum BTSTargetElement {
    
    /** 
     * BTS type target
     */
    BTS_TARGET(I18n.getI18n().getBaseBundle().getString("CommissionableElement.Name.BTS")), 
    
    /** 
     * TRS type target 
     */
    TRS_TARGET(I18n.getI18n().getBaseBundle().getString("CommissionableElement.Name.TRS"));
    
    /**
     * Read from the base bundle once, when the enum class initialises, so it holds the localised
     * text and later locale changes do not update it.
     */
    private String myElementName;
    
    private BTSTargetElement(String elementName) {
        myElementName = elementName;
    }
    
    /**
     * @return the name of platform type
     */
    public String getElementName() {
        return myElementName;
    }
}
