/* Stand-in for the host framework's printable-section marker: a component that prints one section of program data. */
package com.nokia.em.poseidon.frameworks.print;

public interface PPrintableSection {
}
