/*
 * Enables an action for every account role except read-only, following the current user profile
 * through authorization change events. The constructor registers only when the runtime provides an
 * authorization service. Without one, the action keeps the base class's initial enabled state.
 */
package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.authorization.AuthorizationChangeListener;
import com.nokia.em.sitemgr.services.authorization.AuthorizationEvent;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.authorization.UserProfileChangeEvent;

/**
 * this class is an rule which is disabled on read only.
 */
public class DisableOnReadOnlyAccountAuthenRule 
    extends ActionRule implements AuthorizationChangeListener{

    /**
     * Profile from the most recent profile change event, reused when other authorization events
     * arrive. It is null until the first one.
     */
    private UserProf myUserProf;

    /**
     * Constructor to initialize DisableOnReadOnlyAccountAuthenRule.
     */
    public DisableOnReadOnlyAccountAuthenRule() {
        AuthorizationService authorizationService = 
            PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
        if (authorizationService != null) {
            authorizationService.addAuthorizationChangeListener(this); 
        }
    }
    
    public void authorizationChanged(AuthorizationEvent event) {
        // Enabled is the default, so an unknown profile leaves the action usable.
        boolean enabled = true;
        
        if (event instanceof UserProfileChangeEvent) {
            UserProfileChangeEvent e = (UserProfileChangeEvent)event;
            // A null profile here clears the stored one and re-enables the action.
            myUserProf = e.getUserProf();
        }
        
        if (myUserProf != null) {
            UserProf.UserAccountRole role = myUserProf.getUserAccountRole();
            enabled = role != UserProf.UserAccountRole.READONLY;
        }        
        setEnabled(enabled);
    }        
}
