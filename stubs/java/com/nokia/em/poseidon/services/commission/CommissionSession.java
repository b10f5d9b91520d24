/* Stand-in for the host framework's commissioning session: one commissioning run, created by a commission home. */
package com.nokia.em.poseidon.services.commission;

public interface CommissionSession {
}
