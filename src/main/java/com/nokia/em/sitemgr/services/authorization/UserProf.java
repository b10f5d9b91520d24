package com.nokia.em.sitemgr.services.authorization;

import com.nokia.em.sitemgr.operations.executor.ActionExecutionParameter;

import java.io.Serializable;

/**
 * Immutable once built. Profiles are compared with compare(); equals and hashCode are not
 * overridden, so collections see identity only.
 */
public class UserProf implements Serializable {

    private static final long serialVersionUID = 1758777638660408622L;

    /** Enumeration for user account role values given by network element. */
    public enum UserAccountRole implements ActionExecutionParameter {
        /** System admin role string representation. */
        SYSTEM_ADMIN("sysAdmin"),

        /** Security admin role string representation. */
        SECURITY_ADMIN("secAdmin"),

        /** Application admin role string representation. */
        APPLICATION_ADMIN("appAdmin"),

        /** Readonly user string representation. */
        READONLY("readOnlyUser"),

        /** Unknown user account role. */
        UNKNOW_ROLE("unknow");

        /** Text mapping for RAML. */
        private String myRamlText;

        /**
         * Constructor.
         * @param text text mapping for RAML
         */
        private UserAccountRole(String text) {
            myRamlText = text;
        }

        /**
         * Get text mapping for RAML.
         * @return text
         */
        public String getText() {
            return myRamlText;
        }

        /**
         * Get user account role enum match to given raml value.
         * @param ramlValue raml value to map
         * @return role enum. In case no matching found, UNKNOWN ROLE will be returned.
         */
        public static UserAccountRole getAccountRoleByRamlText(String ramlValue) {
            // Null or unmatched text yields UNKNOW_ROLE. Matching is exact and case-sensitive:
            // "sysAdmin" gives SYSTEM_ADMIN, but "SysAdmin" gives UNKNOW_ROLE.
            UserAccountRole role = UserAccountRole.UNKNOW_ROLE;
            for (UserAccountRole accountRole : UserAccountRole.values()) {
                if (ramlValue != null && ramlValue.equals(accountRole.getText())) {
                    role = accountRole;
                    break;
                }
            }
            return role;
        }
    }

    /**
     * Indicates whether application is in 'readonly' mode or not. Modes results in different behaviour of GUI
     */
    private final boolean myIsReadOnly;

    /**
     * Account role of user.
     */
    private final String myAccountRole;

    /**
     * Constructor.
     * @param isReadyOnly <code>true</code> if application is in 'readonly' mode, <code>false</code> otherwise.
     * @param accountRole Account role of user
     */
    public UserProf(boolean isReadyOnly, String accountRole) {
        this.myIsReadOnly = isReadyOnly;
        this.myAccountRole = accountRole;
    }

    /**
     * @return <code>true</code> if application is in 'readonly' mode, <code>false</code> otherwise.
     */
    public boolean isReadOnly() {
        return this.myIsReadOnly;
    }

    /**
     *
     * @return Account role of user
     */
    public String getAccountRole() {
        return this.myAccountRole;
    }

    /**
     * @return Account role enum of user. It maps to the enum equivalent of used account role string.
     */
    public UserAccountRole getUserAccountRole() {
        // Mapped again from the stored text on each call, and never returns null.
        return UserAccountRole.getAccountRoleByRamlText(myAccountRole);
    }

    /**
     * Method for securely comparing UserProfil's with each other.
     * @param userProf profile to compare with
     * @return <code>true</code> if both profiles are equal, <code>false</code> otherwise.
     */
    public boolean compare(UserProf userProf) {
        // A null argument counts as different, which the authorization service treats as a profile
        // change.
        if (userProf == null) {
            return false;
        }

        // Compares the raw role text, not the mapped enum, so two different unknown role strings
        // are still unequal. Null role text equals only null.
        boolean isEqual = (this.myIsReadOnly == userProf.isReadOnly());

        if (this.myAccountRole != null) {
            isEqual = isEqual && this.myAccountRole.equals(userProf.myAccountRole);
        } else {
            isEqual = isEqual && userProf.myAccountRole == null;
        }

        return isEqual;
    }

    /**
     * Method for verbosing the UserProfil.
     * {@inheritDoc}
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Multi-line output, used by the service's debug logging of profile changes.
        StringBuffer buffer = new StringBuffer();
        buffer.append("UserProf: \n");
        buffer.append("------------------------------\n");
        buffer.append("myIsReadOnly: ");
        buffer.append(this.myIsReadOnly);
        buffer.append('\n');
        buffer.append("myAccountRole: ");
        buffer.append(this.myAccountRole);
        buffer.append('\n');
        buffer.append("------------------------------\n");
        return buffer.toString();
    }
}
