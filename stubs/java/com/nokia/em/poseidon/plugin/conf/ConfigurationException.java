/* Stand-in for the host framework's configuration error. */
package com.nokia.em.poseidon.plugin.conf;

public class ConfigurationException extends Exception {
    public ConfigurationException(String message) {
        super(message);
    }

    public ConfigurationException(String message, Throwable cause) {
        super(message, cause);
    }
}
