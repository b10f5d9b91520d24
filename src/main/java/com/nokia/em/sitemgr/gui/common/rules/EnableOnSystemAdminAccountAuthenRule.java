/*
 * Enables an action only for system administrators or accounts whose role is unknown, following
 * the current user profile through authorization change events. Registration happens only when the
 * runtime provides an authorization service. Without one, the action keeps the base class's
 * initial enabled state.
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
 * This class is an rule which is enabled on System Administrator Account.
 */
public class EnableOnSystemAdminAccountAuthenRule
    extends ActionRule implements AuthorizationChangeListener {

    /**
     * Profile from the latest profile change event, reused for other authorization events. It is
     * null until the first one.
     */
    private UserProf myUserProf;

    /**
     * Constructor to initialize EnableOnSystemAdminAccountAuthenRule.
     */
    public EnableOnSystemAdminAccountAuthenRule() {
        AuthorizationService authorizationService = 
            PoseidonRuntime.getRuntime().getService(AuthorizationService.class);
        if (authorizationService != null) {
            authorizationService.addAuthorizationChangeListener(this);
        }
    }

    public void authorizationChanged(AuthorizationEvent event) {
        // Enabled is the default, so with no known profile the action remains usable.
        boolean enabled = true;

        if (event instanceof UserProfileChangeEvent) {
            UserProfileChangeEvent e = (UserProfileChangeEvent)event;
            myUserProf = e.getUserProf();
        }

        if (myUserProf != null) {
            UserProf.UserAccountRole role = myUserProf.getUserAccountRole();
            // An unrecognized role is treated like a system administrator and keeps the action
            // enabled; every other role disables it.
            enabled = role == UserProf.UserAccountRole.SYSTEM_ADMIN
                || role == UserProf.UserAccountRole.UNKNOW_ROLE;
        }
        setEnabled(enabled);
    }
}
