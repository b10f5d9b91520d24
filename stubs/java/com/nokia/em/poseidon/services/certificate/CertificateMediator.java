/* Stand-in for the host framework's certificate mediator: marks an object that takes part in certificate handling on the host's behalf (e.g. answers validation queries through the launcher). */
package com.nokia.em.poseidon.services.certificate;

public interface CertificateMediator {
}
