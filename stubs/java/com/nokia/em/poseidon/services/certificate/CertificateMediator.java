/*
 * Stand-in for the host framework's certificate mediator: when an element's certificate fails
 * validation, the host asks the mediators whether to go on. The answer is the id of the confirmation
 * action chosen: "0" reject, "1" accept, "2" accept once, "3" accept and trust from now on.
 */
package com.nokia.em.poseidon.services.certificate;

import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;

public interface CertificateMediator {
    String validationResponseQuery(ValidationResponseQueryEvent event);
}
