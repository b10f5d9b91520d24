/* Stand-in for the host framework's about box: application name, version and the texts put into its model. */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.services.ui.UserInterface;
import com.nokia.widgets.about.AboutBoxModel;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

public final class AboutBoxFactory {
    private static final AboutBoxFactory INSTANCE = new AboutBoxFactory();

    public static AboutBoxFactory getInstance() {
        return INSTANCE;
    }

    /** A model holding the application's name and version from the runtime properties. */
    public AboutBoxModel initModel() {
        AboutBoxModel model = new AboutBoxModel();
        PoseidonRuntime runtime = PoseidonRuntime.getRuntime();
        model.setProperty("AboutBox_ApplicationName", String.valueOf(runtime.getRuntimeProperty("shortPublicName")));
        model.setProperty("AboutBox_Version", String.valueOf(runtime.getRuntimeProperty("version")));
        return model;
    }

    public AboutBox createAboutBox(AboutBoxModel model) {
        return new AboutBox(model);
    }

    /** The about dialog over the main frame. */
    public static final class AboutBox {
        private final AboutBoxModel myModel;

        AboutBox(AboutBoxModel model) {
            myModel = model;
        }

        public void showRequest() {
            UserInterface ui = PoseidonRuntime.getRuntime().getService(UserInterface.class);
            JDialog dialog = new JDialog(ui == null ? null : ui.getFrame(), "About", true);
            dialog.setName("AboutBox");
            StringBuilder text = new StringBuilder("<html><h2>" + myModel.getProperty("AboutBox_ApplicationName")
                    + "</h2><p>Version " + myModel.getProperty("AboutBox_Version") + "</p>");
            for (String key : new String[] {"AboutBox_AdditionalCopyrights", "AboutBox_Readme",
                    "AboutBox_Show_License_Agreement"}) {
                Object value = myModel.getProperty(key);
                if (value != null) {
                    text.append("<p>").append(value).append("</p>");
                }
            }
            JEditorPane pane = new JEditorPane("text/html", text.append("</html>").toString());
            pane.setEditable(false);
            dialog.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
            dialog.setSize(480, 360);
            dialog.setLocationRelativeTo(dialog.getOwner());
            dialog.setVisible(true);
        }
    }
}
