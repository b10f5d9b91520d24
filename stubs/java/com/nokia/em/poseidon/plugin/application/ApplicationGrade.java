/* Stand-in for the host framework's application grades. */
package com.nokia.em.poseidon.plugin.application;

public enum ApplicationGrade {
    MASTER, SECONDARY
}
