/*
 * Stand-in for the widget library's notification: a small window at the bottom right of its
 * parent's window showing a headline and a description; a click or the dismiss delay closes it.
 */
package com.nokia.widgets.notification;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class Notification extends JWindow {
    private final Component myParent;
    private Timer myTimer;
    private int myDismissDelay;

    public Notification(Component parent, String headline, String description) {
        super(parent instanceof Window ? (Window) parent
                : parent == null ? null : SwingUtilities.getWindowAncestor(parent));
        myParent = parent;

        JPanel content = new JPanel(new BorderLayout(0, 4));
        content.setBackground(new Color(0xFF, 0xFF, 0xE1));
        content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.DARK_GRAY),
                BorderFactory.createEmptyBorder(8, 10, 10, 10)));
        JLabel head = new JLabel(headline);
        head.setFont(head.getFont().deriveFont(Font.BOLD));
        content.add(head, BorderLayout.NORTH);
        JTextArea text = new JTextArea(description);
        text.setEditable(false);
        text.setFocusable(false);
        text.setOpaque(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setColumns(28);
        text.setFont(head.getFont().deriveFont(Font.PLAIN));
        content.add(text, BorderLayout.CENTER);
        setContentPane(content);

        MouseAdapter dismiss = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                setVisible(false);
            }
        };
        content.addMouseListener(dismiss);
        text.addMouseListener(dismiss);
    }

    /** Milliseconds after showing until the notification closes itself; 0 or less keeps it open. */
    public void setDismissDelay(int delay) {
        myDismissDelay = delay;
    }

    @Override
    public void setVisible(boolean visible) {
        if (myTimer != null) {
            myTimer.stop();
            myTimer = null;
        }
        if (visible) {
            pack();
            Rectangle area = myParent != null && myParent.isShowing()
                    ? new Rectangle(myParent.getLocationOnScreen(), myParent.getSize())
                    : getGraphicsConfiguration().getBounds();
            setLocation(area.x + area.width - getWidth() - 16, area.y + area.height - getHeight() - 16);
            if (myDismissDelay > 0) {
                myTimer = new Timer(myDismissDelay, e -> setVisible(false));
                myTimer.setRepeats(false);
                myTimer.start();
            }
            super.setVisible(true);
        } else {
            super.setVisible(false);
            dispose();
        }
    }
}
