/*
 * Stand-in for the host framework's default CMP validator: the server address must be a host name or IP
 * address, the port 1 to 65535, the reference number up to 30 and the pre-shared key up to 128 printable
 * characters. An empty field is accepted while typing.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokiasiemens.widgets.text.PValidationEvent;
import com.nokiasiemens.widgets.text.PValidationException;
import com.nokiasiemens.widgets.text.PValidationListener;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

public class DefaultCmpValidator implements CmpServerValidator {
    private static final Pattern HOST = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9.-]{0,252})|\\[?[0-9A-Fa-f:.]+\\]?");
    private static final Pattern PRINTABLE = Pattern.compile("[\\x21-\\x7E]*");
    private final Map<VALIDATOR_TYPE, PValidationListener> myValidators = new EnumMap<>(VALIDATOR_TYPE.class);

    public DefaultCmpValidator() {
        myValidators.put(VALIDATOR_TYPE.SERVER_ADDRESS, event -> check(event, text -> HOST.matcher(text).matches()));
        myValidators.put(VALIDATOR_TYPE.SERVER_PORT, event -> check(event, text -> {
            try {
                int port = Integer.parseInt(text);
                return port >= 1 && port <= 65535;
            } catch (NumberFormatException e) {
                return false;
            }
        }));
        myValidators.put(VALIDATOR_TYPE.REF_NUM,
                event -> check(event, text -> text.length() <= 30 && PRINTABLE.matcher(text).matches()));
        myValidators.put(VALIDATOR_TYPE.PRE_SHARED_KEY,
                event -> check(event, text -> text.length() <= 128 && PRINTABLE.matcher(text).matches()));
    }

    public PValidationListener getValidator(VALIDATOR_TYPE validatorId) {
        return validatorId == null ? null : myValidators.get(validatorId);
    }

    public HashMap<String, String> getValidationMessage(VALIDATOR_TYPE validatorId) {
        HashMap<String, String> messages = new HashMap<>();
        if (validatorId == null) {
            return messages;
        }
        switch (validatorId) {
            case SERVER_ADDRESS:
                messages.put(HEADLINE_KEY, "Incorrect server address");
                messages.put(MESSAGE_KEY, "Give a host name or an IP address.");
                break;
            case SERVER_PORT:
                messages.put(HEADLINE_KEY, "Incorrect server port");
                messages.put(MESSAGE_KEY, "Give a port number from 1 to 65535.");
                break;
            case REF_NUM:
                messages.put(HEADLINE_KEY, "Incorrect reference number");
                messages.put(MESSAGE_KEY, "Give 1 to 30 characters without spaces.");
                break;
            default:
                messages.put(HEADLINE_KEY, "Incorrect pre-shared key");
                messages.put(MESSAGE_KEY, "Give 1 to 128 characters without spaces.");
                break;
        }
        return messages;
    }

    /** Text checks of a validator. */
    private interface TextCheck {
        boolean accepts(String text);
    }

    private static void check(PValidationEvent event, TextCheck check) throws PValidationException {
        Document document = event.getDocument();
        String text;
        try {
            text = document.getText(0, document.getLength());
        } catch (BadLocationException e) {
            throw new PValidationException();
        }
        if (!text.isEmpty() && !check.accepts(text)) {
            throw new PValidationException();
        }
    }
}
