/* Stand-in for the host framework's help service: shows the help page of a topic. */
package com.nokia.em.poseidon.services.help;

import java.awt.Window;

public interface PHelp {
    void showHelp(String topic);

    void showHelp(Window parent, String topic);

    void showHelp(Window parent, String[] topics);
}
