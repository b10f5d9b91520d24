/* Stand-in for the host framework's help service implementation: logs the topics and, when there is a display, names them in a small dialog. */
package com.nokia.em.poseidon.services.help;

import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PHelpImpl implements PHelp {
    private final Logger myLogger = Logger.getLogger(getClass());

    public void showHelp(String topic) {
        showHelp(null, new String[] {topic});
    }

    public void showHelp(Window parent, String topic) {
        showHelp(parent, new String[] {topic});
    }

    public void showHelp(final Window parent, String[] topics) {
        final String text = topics == null ? "" : String.join(", ", topics);
        myLogger.info("Help requested: " + text);
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        SwingUtilities.invokeLater(() -> {
            JOptionPane pane = new JOptionPane("Help topic: " + text, JOptionPane.INFORMATION_MESSAGE);
            JDialog dialog = pane.createDialog(parent, "Help");
            dialog.setModal(false);
            dialog.setVisible(true);
        });
    }
}
