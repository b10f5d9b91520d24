/*
 * Carries the profile that setUserProfile just stored to each listener; it may be null when a set
 * profile is cleared.
 */
package com.nokia.em.sitemgr.services.authorization;

public class UserProfileChangeEvent extends AuthorizationEvent {

    private static final long serialVersionUID = 6247772407062774411L;

    private final UserProf myUserProfile;

    public UserProfileChangeEvent(Object source, UserProf userProf) {
        super(source);
        this.myUserProfile = userProf;
    }

    public UserProf getUserProf() {
        return this.myUserProfile;
    }
}
