/*
 * Stand-in for the host framework's user-authentication UI factory: keeps the validator and message factory
 * that the user-authentication form uses, and shows that form. Credentials the user confirms are told to
 * property listeners as "credentials" (a java.net.PasswordAuthentication).
 */
package com.nokia.em.poseidon.gui.userauthentication;

import com.nokia.em.poseidon.gui.common.FormDialogs;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.net.PasswordAuthentication;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public final class UserAuthenticationFactory {
    /** The parts that users of the factory can replace. */
    public enum PROPERTY {
        VALIDATOR, MESSAGEFACTORY
    }

    public static final String CREDENTIALS = "credentials";
    private static final UserAuthenticationFactory INSTANCE = new UserAuthenticationFactory();
    private final Map<PROPERTY, Object> myProperties = new EnumMap<>(PROPERTY.class);
    private final PropertyChangeSupport mySupport = new PropertyChangeSupport(this);

    private UserAuthenticationFactory() {
    }

    public static UserAuthenticationFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void setProperty(PROPERTY property, Object value) {
        myProperties.put(property, value);
    }

    public synchronized Object getProperty(PROPERTY property) {
        return myProperties.get(property);
    }

    /** The validator set as property, or the default one. */
    public UserAuthenticationValidator getValidator() {
        Object validator = getProperty(PROPERTY.VALIDATOR);
        return validator instanceof UserAuthenticationValidator ? (UserAuthenticationValidator) validator
                : new UserAuthenticationValidator();
    }

    /** The message factory set as property, or the default one. */
    public UserAuthenticationMessageFactory getMessageFactory() {
        Object factory = getProperty(PROPERTY.MESSAGEFACTORY);
        return factory instanceof UserAuthenticationMessageFactory ? (UserAuthenticationMessageFactory) factory
                : new UserAuthenticationMessageFactory();
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        mySupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        mySupport.removePropertyChangeListener(listener);
    }

    /**
     * Shows the modal form (user name, password, confirmation) until the input passes the validator or the
     * user cancels. Returns the credentials, or null when cancelled.
     */
    public PasswordAuthentication showUserAuthenticationDialog(Window owner) {
        UserAuthenticationValidator validator = getValidator();
        UserAuthenticationMessageFactory messages = getMessageFactory();
        JDialog dialog = new JDialog(owner, "User authentication", JDialog.ModalityType.APPLICATION_MODAL);
        JTextField userName = new JTextField(16);
        userName.setName("UserAuthentication.UserName");
        JPasswordField password = new JPasswordField(16);
        password.setName("UserAuthentication.Password");
        JPasswordField confirm = new JPasswordField(16);
        confirm.setName("UserAuthentication.ConfirmPassword");
        PasswordAuthentication[] result = new PasswordAuthentication[1];
        JButton ok = new JButton("OK");
        ok.setName("UserAuthentication.OK");
        ok.addActionListener(e -> {
            messages.closeAllMessages();
            UserAuthenticationValidationResult validity = validator.validate(userName.getText(),
                    password.getPassword(), confirm.getPassword());
            if (validity != null && !validity.isValid()) {
                UserAuthenticationValidationResult.FRAGMENT failed = validity.getFailedFragment();
                JComponent field = failed == UserAuthenticationValidationResult.FRAGMENT.USERNAME ? userName
                        : failed == UserAuthenticationValidationResult.FRAGMENT.PASSWORD ? password : confirm;
                messages.showMessage(field, validity);
                return;
            }
            result[0] = new PasswordAuthentication(userName.getText(), password.getPassword());
            dialog.dispose();
        });
        JButton cancel = new JButton("Cancel");
        cancel.setName("UserAuthentication.Cancel");
        cancel.addActionListener(e -> dialog.dispose());

        FormDialogs.show(dialog, owner, new String[] {"User name:", "Password:", "Confirm password:"},
                new JComponent[] {userName, password, confirm}, ok, cancel);
        messages.closeAllMessages();
        if (result[0] != null) {
            mySupport.firePropertyChange(CREDENTIALS, null, result[0]);
        }
        return result[0];
    }
}
