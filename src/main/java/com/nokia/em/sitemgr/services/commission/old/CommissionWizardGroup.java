/*
 * Extends the framework wizard group with one Level tag that callers can read and reassign;
 * nothing in this class acts on the chosen level.
 */
package com.nokia.em.sitemgr.services.commission.old;

import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;

public class CommissionWizardGroup extends PWizardGroup {
    
    public static enum Level {
        INTRODUCTION, CONFIGURATION, DETAILED, SETTINGS, AUTHENTICATION, ADDITIONAL_CONFIGURATION, TESTING, REPORTING, 
    }
    
    /**
     * Both constructors leave this at DETAILED.
     */
    private Level myLevel = Level.DETAILED;
    
    public CommissionWizardGroup() { super(); }
    
    public CommissionWizardGroup(String text) {
        super(text);
    }
    
    public void setLevel(Level level) {
        myLevel = level;
    }
    
    public Level getLevel() {
        return myLevel;
    }
    
}
