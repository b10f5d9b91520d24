package com.nokia.em.sitemgr.gui.common.rules;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.action.ActionRule;
import com.nokia.em.sitemgr.services.authorization.AuthorizationChangeListener;
import com.nokia.em.sitemgr.services.authorization.AuthorizationEvent;
import com.nokia.em.sitemgr.services.authorization.AuthorizationService;
import com.nokia.em.sitemgr.services.authorization.UserProf;
import com.nokia.em.sitemgr.services.authorization.UserProfileChangeEvent;

/**
 * this rule is to hide the action when user login to EM by 
 * read only permission
 *
 */
public class HideOnReadOnlyModeRule 
    extends ActionRule implements AuthorizationChangeListener {

    /**
     * Constructor
     */
    public HideOnReadOnlyModeRule() {
        // Starts hidden and stays hidden until a profile event arrives. Other authorization events
        // never change visibility.
        setVisible(false);
        AuthorizationService authSrv = PoseidonRuntime.getRuntime().
            getService(AuthorizationService.class);
        if (authSrv != null) {
            authSrv.addAuthorizationChangeListener(this);
        }
    }

    /**
     * This rule takes action when the user profile is changed
     */
    public void authorizationChanged(AuthorizationEvent authEvent) {
        
        if (authEvent instanceof UserProfileChangeEvent) {
            UserProfileChangeEvent event = (UserProfileChangeEvent) authEvent;
            UserProf userProfile = event.getUserProf();
            //if the userProf is null, it's not read only user.
            boolean isReadOnly = userProfile == null ? false : userProfile.isReadOnly();
            // The action is hidden for a read-only profile. A null profile shows it.
            setVisible(!isReadOnly);
        }
    }
}
