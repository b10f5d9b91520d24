/*
 * Enables an action for every account role except application administrator, following the current
 * user profile through authorization change events. The constructor registers only if the runtime
 * provides an authorization service. Without one, no events arrive and the action keeps whatever
 * enabled state the base class starts with.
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
 * this class is an rule which is disabled on 
 * Application Administrator Account.
 */
public class DisableOnApplicationAdminAccountAuthenRule 
    extends ActionRule implements AuthorizationChangeListener {

    /**
     * Last profile carried by a profile change event, kept so that other kinds of authorization
     * event are judged against it. It is null until the first such event.
     */
    private UserProf myUserProf;
    
    /**
     * Constructor to initialize DisableOnApplicationAdminAccountAuthenRule.
     */
    public DisableOnApplicationAdminAccountAuthenRule() {
        AuthorizationService authorizationService = 
            PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
        if (authorizationService != null) {
            authorizationService.addAuthorizationChangeListener(this); 
        }
    }
    
    public void authorizationChanged(AuthorizationEvent event) {
        // Enabled is the default, so while no profile is known the action stays usable.
        boolean enabled = true;
        
        if (event instanceof UserProfileChangeEvent) {
            UserProfileChangeEvent e = (UserProfileChangeEvent)event;
            // A profile change event carrying null clears the remembered profile, and the action
            // becomes enabled again.
            myUserProf = e.getUserProf();
        }
        
        if (myUserProf != null) {
            UserProf.UserAccountRole role = myUserProf.getUserAccountRole();
            enabled = role != UserProf.UserAccountRole.APPLICATION_ADMIN;
        }        
        setEnabled(enabled);
    }  
}
