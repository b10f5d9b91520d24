/*
 * Part of the host framework stand-in: the layout of its own modal forms (certificate management, user
 * authentication): labelled fields above the OK and Cancel buttons.
 */
package com.nokia.em.poseidon.gui.common;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class FormDialogs {
    private FormDialogs() {
    }

    /** Lays out the labelled fields and the buttons in the dialog and shows it; returns when it is closed. */
    public static void show(JDialog dialog, Component owner, String[] labels, JComponent[] fields, JButton ok,
            JButton cancel) {
        JPanel form = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(6, 12, 0, 12);
        gbc.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < labels.length; i++) {
            gbc.gridy = i;
            gbc.gridx = 0;
            form.add(new JLabel(labels[i]), gbc);
            gbc.gridx = 1;
            form.add(fields[i], gbc);
        }
        JPanel buttons = new JPanel();
        buttons.add(ok);
        buttons.add(cancel);
        gbc.gridy = labels.length;
        gbc.gridx = 0;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.EAST;
        gbc.insets = new Insets(12, 12, 12, 12);
        form.add(buttons, gbc);
        dialog.setContentPane(form);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
