/*
 * Stand-in for the host framework's CMP server validator: gives the text-field validator and the failure
 * messages ("cmp_validation_fail_headline", "cmp_validation_fail_message") for each field of a CMP
 * (certificate management) server setting.
 */
package com.nokia.em.poseidon.gui.certificate;

import com.nokiasiemens.widgets.text.PValidationListener;

import java.util.HashMap;

public interface CmpServerValidator {
    /** The fields that are validated. */
    enum VALIDATOR_TYPE {
        SERVER_ADDRESS, SERVER_PORT, REF_NUM, PRE_SHARED_KEY
    }

    String HEADLINE_KEY = "cmp_validation_fail_headline";
    String MESSAGE_KEY = "cmp_validation_fail_message";

    PValidationListener getValidator(VALIDATOR_TYPE validatorId);

    HashMap<String, String> getValidationMessage(VALIDATOR_TYPE validatorId);
}
