/* Stand-in for the host framework's logging service; it hands on to log4j. */
package com.nokia.em.poseidon.log;

import org.apache.log4j.Logger;

public class PLogger {
    private final Logger myLogger = Logger.getLogger("poseidon");

    public void debug(Object message) {
        myLogger.debug(message);
    }

    public void info(Object message) {
        myLogger.info(message);
    }

    public void error(Object message, Throwable t) {
        myLogger.error(message, t);
    }
}
