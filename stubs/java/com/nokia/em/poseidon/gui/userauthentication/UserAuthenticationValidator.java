/*
 * Stand-in for the host framework's user-authentication validator. By default a user name and a password
 * must be given and the confirmation must match; the longer form also wants a minimum password length
 * and a number of characters that are neither letters nor digits.
 */
package com.nokia.em.poseidon.gui.userauthentication;

import java.util.Arrays;

public class UserAuthenticationValidator {
    public UserAuthenticationValidationResult validate(String userName, char[] password, char[] confirmPassword) {
        return validate(userName, password, confirmPassword, 1, 0);
    }

    public UserAuthenticationValidationResult validate(String userName, char[] password, char[] confirmPassword,
            int passwordMinLen, int nonAlphaNumber) {
        if (userName == null || userName.trim().isEmpty()) {
            return new UserAuthenticationValidationResult(UserAuthenticationValidationResult.FRAGMENT.USERNAME);
        }
        int specials = 0;
        for (int i = 0; password != null && i < password.length; i++) {
            if (!Character.isLetterOrDigit(password[i])) {
                specials++;
            }
        }
        if (password == null || password.length < Math.max(1, passwordMinLen) || specials < nonAlphaNumber) {
            return new UserAuthenticationValidationResult(UserAuthenticationValidationResult.FRAGMENT.PASSWORD);
        }
        if (!Arrays.equals(password, confirmPassword)) {
            return new UserAuthenticationValidationResult(UserAuthenticationValidationResult.FRAGMENT.CONFIRMPASSWORD);
        }
        return new UserAuthenticationValidationResult();
    }
}
