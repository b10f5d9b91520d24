/*
 * Feeds user name, password and confirmation triples to the validator and checks which field
 * failed and why. It then shows the result through the message factory on a plain text field and
 * compares the balloon's title or text with the expected message key. refused bundles these checks
 * for one input. callerLimitsOfPassword uses the overloads that also take a minimum length and a
 * non-alphanumeric count. Balloons are closed after each test so none carries over.
 */
package com.nokia.em.sitemgr.gui.userauthentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nokia.em.poseidon.gui.userauthentication.UserAuthenticationValidationResult.FRAGMENT;
import com.nokia.em.sitemgr.gui.userauthentication.SitemgrUAValidationResult.ERRORTYPE;
import com.nokia.widgets.balloon.Balloon;

import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * Each rule of the user-authentication validator refuses its bad input for its field, and the message
 * factory's balloon names that failure.
 */
public class SitemgrUAValidatorTest {
    /** Eight characters, no repeated neighbours, two digits, both cases, one non-alphanumeric. */
    private static final String GOOD = "Ab1cD2e!";
    private final SitemgrUAValidator myValidator = new SitemgrUAValidator();
    private final SitemgrUAMessageFactory myMessages = new SitemgrUAMessageFactory();
    private final JTextField myField = new JTextField();

    @After
    public void closeBalloons() {
        myMessages.closeAllMessages();
    }

    private void refused(String user, String password, String confirm, FRAGMENT field, ERRORTYPE type,
            String headline) {
        SitemgrUAValidationResult result = (SitemgrUAValidationResult) myValidator.validate(user,
                password.toCharArray(), confirm.toCharArray());
        // The three inputs joined with slashes label each assertion, so a failure names the case
        // that slipped through.
        String input = user + " / " + password + " / " + confirm;
        assertEquals(input, field, result.getFailedFragment());
        assertEquals(input, type, result.getType());
        assertEquals(input, "SitemgrMessageFactory.UA_" + headline + "_Headline",
                myMessages.showMessage(myField, result).getBalloonTitle());
    }

    @Test
    public void userNameNeeds4To16AllowedCharacters() {
        // Too short (3), too long (17), then a space, colon, angle bracket, double quote and a
        // non-ASCII letter, each in an otherwise valid name.
        for (String user : new String[] {"abc", "abcdefghijklmnopq", "ab cd", "ab:cd", "ab<cd", "ab\"cd", "\u00e4bcd"}) {
            refused(user, GOOD, GOOD, FRAGMENT.USERNAME, ERRORTYPE.INCORRECT_USER_NAME, "Incorrect_UserName");
        }
    }

    @Test
    public void passwordNeedsLengthCharactersAndStrength() {
        // Eight characters plus 6 × 21 = 126 gives 134, refused for length alone.
        String tooLong = GOOD + "fGh3iJ".repeat(21);
        // In order: seven characters, too long, a space, a vertical bar, a doubled letter, one
        // digit only, no upper case, no lower case, no non-alphanumeric.
        for (String password : new String[] {"Ab1cD2!", tooLong, "Ab1 cD2e!", "Ab1c|D2e!", "Abb1cD2e!", "Ab1cDxe!",
                "ab1cd2e!", "AB1CD2E!", "Ab1cD2ef"}) {
            refused("admin", password, password, FRAGMENT.PASSWORD, ERRORTYPE.INCORRECT_PASSWORD, "Incorrect_Password");
        }
    }

    @Test
    public void passwordDiffersFromUserNameAndConfirmationMatches() {
        // GOOD as the user name equals the password; the confirmation differs from GOOD only in
        // its last character.
        refused(GOOD, GOOD, GOOD, FRAGMENT.PASSWORD, ERRORTYPE.SAME_USERNAME_AND_PASSWORD, "Same_UserName_And_Password");
        refused("admin", GOOD, "Ab1cD2e?", FRAGMENT.CONFIRMPASSWORD, ERRORTYPE.PASSWORDS_MISMATCH, "Password_Mismatch");
        assertTrue(myValidator.validate("admin", GOOD.toCharArray(), GOOD.toCharArray()).isValid());
    }

    /** The caller's minimum length and number of non-alphanumeric characters, and the text telling them. */
    @Test
    public void callerLimitsOfPassword() {
        // Each row holds password, minimum length, required non-alphanumeric count and the part
        // expected in the text; GOOD has 8 characters against 10, the others are 10 long with one
        // and zero non-alphanumerics against 2 and 1.
        String[][] cases = {{GOOD, "10", "0", "0"}, {"Ab1cD2e!fG", "10", "2", "N"}, {"Ab1cD2efGh", "10", "1", "1"}};
        for (String[] c : cases) {
            int min = Integer.parseInt(c[1]);
            int nonAlpha = Integer.parseInt(c[2]);
            char[] password = c[0].toCharArray();
            SitemgrUAValidationResult result = (SitemgrUAValidationResult) myValidator.validate("admin", password,
                    password, min, nonAlpha);
            assertEquals(c[0], ERRORTYPE.INCORRECT_PASSWORD, result.getType());
            Balloon balloon = myMessages.showMessage(myField, result, min, nonAlpha);
            assertEquals("SitemgrMessageFactory.UA_Incorrect_Password_" + c[3] + "Non-alphanumeric_Text", text(balloon));
        }
        // Ten characters with two non-alphanumerics meet both limits.
        assertTrue(myValidator.validate("admin", "Ab1cD2e!f#".toCharArray(), "Ab1cD2e!f#".toCharArray(), 10, 2).isValid());
    }

    private static String text(Balloon balloon) {
        for (Component child : balloon.getComponents()) {
            if (child instanceof JTextArea) {
                return ((JTextArea) child).getText();
            }
        }
        return null;
    }
}
