/* Stand-in for the host framework's commissioning property keys; programs extend it with their own keys above 1000. */
package com.nokia.em.poseidon.services.commission;

public interface CommissionPropertyKeys {
    int SITE_NAME_KEY = 1;
}
