/* Stand-in for the host framework's writer marker: a component that writes program data into files. */
package com.nokia.em.poseidon.util.helper;

public interface WriterInterFace {
}
