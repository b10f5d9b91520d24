package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.plugin.service.Service;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.em.sitemgr.gui.StaticDialogs;
import com.nokia.em.sitemgr.operations.executor.ActionExecutableMonitor;
import com.nokia.em.sitemgr.operations.executor.ActionExecutorListner;
import com.nokia.widgets.notification.Notification;

import java.awt.Component;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Shines Authorization Service implementation.
 *
 */
public class AuthorizationServiceImpl implements AuthorizationService, Service, ActionExecutorListner {

    /** delay (in millisec) before leave the WriteUserLoggedOut message (30 sec) */
    private static final int theLoggedOutMsgDelay = 30 * 1000;

    /** my current user profile information */
    private UserProf myUserProfile;

    /** my current user login history */
    private LoginHistoryInfo myLoginHistory;

    /** save the value of read only mode */
    private boolean myReadOnlyInSnapshotMode;

    /** save the value of login history */
    private boolean myLoginHistoryInSnapshotMode;

    /** list containing available authorization change listeners */
    private final CopyOnWriteArrayList<AuthorizationChangeListener> myChangeListeners =
        new CopyOnWriteArrayList<AuthorizationChangeListener>();

    /** my debug Logger */
    private Logger myLogger;

    /** my resource bundle */
    private ResourceBundle myResourceBundle;

    /**
     * Constructor.
     */
    public AuthorizationServiceImpl() {
        super();
        myLogger = Logger.getLogger(getClass());
        myResourceBundle = I18n.getI18n().getBundle(getClass());
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.plugin.service.Service#start()
     */
    @Override
    public void start() {
        ActionExecutableMonitor.addActionExecutorListner(this);
        this.myLogger.info("Authorization service initialized");
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.poseidon.plugin.service.Service#stop()
     */
    @Override
    public void stop() {
        // Only the listeners and the profile are reset. Login history and both snapshot flags keep
        // their values across stop and start.
        this.myChangeListeners.clear();
        // With no profile, isAllowedAccountRole grants every role until a new profile is set.
        this.myUserProfile = null;
        this.myLogger.info("Authorization service stopped");
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#addAuthorizationChangeListener(com.nokia.em.sitemgr.services.authorization.AuthorizationChangeListener)
     */
    @Override
    public void addAuthorizationChangeListener(AuthorizationChangeListener authorizationChangeListener) {
        if (authorizationChangeListener != null) {
            // Null is ignored and a listener already registered is not added again, so each
            // listener gets each event once.
            this.myChangeListeners.addIfAbsent(authorizationChangeListener);
        }
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#getUserProfile()
     */
    @Override
    public synchronized UserProf getUserProfile() {
        return this.myUserProfile;
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#isAllowedAccountRole(com.nokia.em.sitemgr.services.authorization.UserProf.UserAccountRole[])
     */
    @Override
    public boolean isAllowedAccountRole(final UserProf.UserAccountRole... allowedRoles) {
        if (allowedRoles == null) {
            return false;
        }
        // Read through the synchronized getter so that a profile set on another thread is seen.
        UserProf userProfile = getUserProfile();
        if (userProfile != null) {
            UserProf.UserAccountRole accountRole = userProfile.getUserAccountRole();
            // UNKNOW_ROLE passes every check, and so does role text that maps to no other value.
            // Otherwise the role must be listed: READONLY against {SYSTEM_ADMIN} gives false, and
            // an empty list always gives false.
            return accountRole == UserProf.UserAccountRole.UNKNOW_ROLE
                    ||  Arrays.asList(allowedRoles).stream().anyMatch((role) -> accountRole == role);
        }
        // if network element role is not available, allow operation to execute.
        return true;
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#removeAuthorizationChangeListener(com.nokia.em.sitemgr.services.authorization.AuthorizationChangeListener)
     */
    @Override
    public boolean removeAuthorizationChangeListener(AuthorizationChangeListener authorizationChangeListener) {
        if (authorizationChangeListener != null) {
            // Returns false when the listener was never registered or was already removed.
            return this.myChangeListeners.remove(authorizationChangeListener);
        }
        return false;
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#setUserProfile(com.nokia.em.sitemgr.services.authorization.UserProf)
     */
    @Override
    public void setUserProfile(UserProf userProf) {
        boolean changed;
        // Compare and assign under the lock, so concurrent setters each compare against the latest
        // profile.
        synchronized (this) {
            changed = compareUserProfiles(this.myUserProfile, userProf);
            if (changed) {
                setUserProf(userProf);
            }
        }
        // Listeners run outside the lock, so they can call back into this service without holding
        // its monitor. An equal profile fires no event, and a cleared profile is sent as null.
        if (changed) {
            notifyUserProfileChange(userProf);
        }
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#setReadOnlyInSnapshotMode(boolean)
     */
    @Override
    public void setReadOnlyInSnapshotMode(boolean readOnlyInSnapshotMode) {
        this.myReadOnlyInSnapshotMode = readOnlyInSnapshotMode;
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#isReadOnlyInSnapshotMode()
     */
    @Override
    public boolean isReadOnlyInSnapshotMode() {
        return this.myReadOnlyInSnapshotMode;
    }

    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#notifyWriteUserLoggedOut()
     */
    @Override
    public void notifyWriteUserLoggedOut() {
        // Carries no profile. Listeners tell it apart from UserProfileChangeEvent by its type.
        notifyChangeListeners(new WriteUserLoggedOutEvent(this));
    }


    /**
     * Interface method.
     * {@inheritDoc}
     * @see com.nokia.em.sitemgr.services.authorization.AuthorizationService#showWriteUserLoggedOutMessage()
     */
    @Override
    public void showWriteUserLoggedOutMessage() {
        // Texts and the parent frame are resolved on the calling thread. Only the Swing component
        // is built on the event dispatch thread.
        String headline = this.myResourceBundle.getString("AuthorizationService.WriteUserLoggedOutInfoHeader_Text");
        String description = this.myResourceBundle.getString("AuthorizationService.WriteUserLoggedOutInfoDescription_Text");
        final Component parent = PoseidonRuntime.getRuntime()
                                                                 .getService(UserInterface.class).getFrame();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                Notification notification = new Notification(parent, headline, description);
                notification.setName("WriteUserLoggedOutNotification");
                // The notification is dismissed automatically after 30 000 ms.
                notification.setDismissDelay(theLoggedOutMsgDelay);
                notification.setVisible(true);
            }
        });
    }


    /**
     * Method for setting the new users profile.
     * @param userProf the new profile
     */
    private void setUserProf(UserProf userProf) {
        this.myLogger.debug("Old UserProf was: " + this.myUserProfile);
        this.myUserProfile = userProf;
        this.myLogger.debug("Old UserProf was changed into: " + this.myUserProfile);
    }

    /**
     * Method for comparing two instances of UserProf.
     * @param oldProf 1st instance
     * @param newProf 2nd instance
     * @return <code>true</code> if both are not equals, <code>false</code> otherwise.
     */
    private boolean compareUserProfiles(UserProf oldProf, UserProf newProf) {
        boolean changed = false;
        // Returns true on any difference. Null to a profile and a profile to null both count as
        // changes; null to null does not.
        if (oldProf == null) {
            if (newProf != null) {
                changed = true;
            }
        } else {
            // compare the old prof with the new prof:
            if (!oldProf.compare(newProf)) {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Method for notifying user profile change listeners.
     * @param userProf {@link UserProf user profile} to inform
     */
    private void notifyUserProfileChange(UserProf userProf) {
        notifyChangeListeners(new UserProfileChangeEvent(this, userProf));
    }

    /**
     * Method for notifying the authorization change listeners.
     * @param event the event to distribute.
     */
    private void notifyChangeListeners(AuthorizationEvent event) {
        this.myLogger.debug("Total [" + this.myChangeListeners.size()
            + "] AuthorizationChangeListeners will be notified with event: " + event);
        // notify the listeners
        for (AuthorizationChangeListener listener : this.myChangeListeners) {
            listener.authorizationChanged(event);
        }
    }

    /**
     * {@inheritDoc}
     */

    @Override
    public LoginHistoryInfo getLoginHistory() {
        return this.myLoginHistory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoginHistory(LoginHistoryInfo loginHisInfo) {
        this.myLoginHistory = loginHisInfo;
    }

    @Override
    public void setLoginHistoryInSnapshotMode(boolean loginHistoryInSnapshotMode) {
        this.myLoginHistoryInSnapshotMode = loginHistoryInSnapshotMode;
    }

    @Override
    public boolean isLoginHistoryInSnapshotMode() {
        return this.myLoginHistoryInSnapshotMode;
    }

    @Override
    public boolean isExecutable(Object... args) {

        // Both checks must pass. Here the read-only session check runs first.
        if (notAllowedInReadOnlySession(args)) {
            return false;
        }

        if (notAllowedAccountRole(args)) {
            return false;
        }

        return true;
    }

    @Override
    public void doAction(Object... args) {

        // The role is checked before the read-only session, and the early return shows at most one
        // dialog. A READONLY account gets the read-only message rather than the role message.
        if (notAllowedAccountRole(args)) {
            if (UserProf.UserAccountRole.READONLY.equals(myUserProfile
                    .getUserAccountRole())) {
                StaticDialogs.showReadOnlyModeError("");
            } else {
                StaticDialogs.showNotSupportedForRoleError("");
            }
            return;
        }

        // Reached only when the role check passed.
        if (notAllowedInReadOnlySession(args)) {
            StaticDialogs.showReadOnlyModeError("");
        }
    }

    private boolean notAllowedInReadOnlySession(Object... args) {
        // With no profile set nothing is blocked. In a read-only session an action is blocked unless the
        // arguments contain ALLOWED_IN_READ_ONLY_SESSION; null arguments count as not flagged.
        UserProf userProfile = getUserProfile();
        return userProfile != null && userProfile.isReadOnly() && ((args == null) || (!Arrays
                .asList(args).stream()
                .anyMatch((arg) -> arg == ActionExecutorListner.ActionExecutorFlag.ALLOWED_IN_READ_ONLY_SESSION)));
    }

    private boolean notAllowedAccountRole(Object... args) {
        // The role restriction applies only when the arguments name at least one UserAccountRole,
        // and then the user's role must be among them. For example, {ALLOWED_IN_READ_ONLY_SESSION,
        // SYSTEM_ADMIN} blocks a READONLY user, while {ALLOWED_IN_READ_ONLY_SESSION} alone blocks
        // nobody. UNKNOW_ROLE and null arguments are never blocked.
        UserProf userProfile = getUserProfile();
        UserProf.UserAccountRole role = (userProfile == null) ? null : userProfile.getUserAccountRole();
        if ((role == null) || (role == UserProf.UserAccountRole.UNKNOW_ROLE)
                || (args == null)) {
            return false;
        } else {
            return Arrays.asList(args).stream().anyMatch((arg) -> arg instanceof UserProf.UserAccountRole)
                    && Arrays.asList(args).stream().noneMatch((arg) -> arg == role);
        }
    }
}
