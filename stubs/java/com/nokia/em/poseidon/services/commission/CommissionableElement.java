/* Stand-in for the host framework's commissionable element: an element of a site that can be commissioned, with its status. */
package com.nokia.em.poseidon.services.commission;

public interface CommissionableElement {
    /** The element's status object, as the program defines it. */
    Object getStatus();
}
