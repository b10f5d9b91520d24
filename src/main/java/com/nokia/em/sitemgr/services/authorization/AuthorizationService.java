package com.nokia.em.sitemgr.services.authorization;

/**
 * This service stores authorization informations and allows to react on authorization changes.
 *
 */
public interface AuthorizationService {

    /**
     * Retrieve actual user profile.
     * @return {@link UserProf used profile}
     */
    public UserProf getUserProfile();

    /**
     * Setter for user profile, which could denote actual user profile.
     * @param userProf {@link UserProf user profile} to set
     */
    public void setUserProfile(UserProf userProf);

    /**
     * Setter for snapshot read only mode.
     * @param readOnlySnapshot true for read only.
     */
    public void setReadOnlyInSnapshotMode(boolean readOnlySnapshot);

    /**
     *
     * @return snapshot read only mode.
     */
    public boolean isReadOnlyInSnapshotMode();

    /**
     * Retrieve actual used login history.
     * @return {@link LoginHistoryInfo login history}
     */
    public LoginHistoryInfo getLoginHistory();

    /**
     * Setter for the login history.
     * @param loginHistory {@link LoginHistoryInfo login history} to set
     */
    public void setLoginHistory(LoginHistoryInfo loginHistory);

    /**
     * Setter for snapshot login history.
     * @param loginHistorySnapshot true for set login history.
     */
    public void setLoginHistoryInSnapshotMode(boolean loginHistorySnapshot);

    /**
     *
     * @return snapshot vlaue if login history.
     */
    public boolean isLoginHistoryInSnapshotMode();

    /**
     * Method for adding an {@link AuthorizationChangeListener authorization change listener}.
     * @param authorizationChangeListener listener to add
     */
    public void addAuthorizationChangeListener(AuthorizationChangeListener authorizationChangeListener);

    /**
     * Remove an {@link AuthorizationChangeListener authorization change listener}.
     * If the listener is added before, the listener is removed if it was successfully.
     * @param authorizationChangeListener the listener to remove.
     * @return true, if a listener is removed, in other cases false.
     */
    public boolean removeAuthorizationChangeListener(AuthorizationChangeListener authorizationChangeListener);

    /**
     * Check if current client is allowed to execute something of interest
     * with allowed user account roles parameters.
     * @param allowedRoles roles allowed to access item of interest
     * @return false if parameter is null; otherwise true if any role from list matches the user's role,
     *         if UNKNOWN ROLE exists or if no user profile is set
     */
    public boolean isAllowedAccountRole(final UserProf.UserAccountRole... allowedRoles);

    /**
     * Notifies the listeners that writable session has been logged out and
     * user has continue the work in read only mode
     */
    public void notifyWriteUserLoggedOut();

    /**
     * Shows notification that writable session has been logged out and
     * user has continue the work in read only mode
     */
    public void showWriteUserLoggedOutMessage();
}
