/*
 * Stand-in for the widget library's balloon: a small popup window next to a target component
 * with an icon, a bold title, the message, an optional action link and a close button.
 */
package com.nokia.widgets.balloon;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.UIManager;

import com.nokia.widgets.hyperlink.Hyperlink;

/**
 * Builds a panel with a type icon, a bold title, a close button, a wrapping message and an
 * optional action link, and shows it in an undecorated window placed against the target's
 * on-screen position. The window is created on the first showBalloon and reused; while it exists,
 * a listener on the owner re-places it when the owner moves or resizes. close disposes the window
 * and drops that listener, so a later showBalloon builds a new one. Only the close button notifies
 * listeners, through a copy of the list. A missing or hidden target places the window relative to
 * the owner.
 */
public class Balloon extends JPanel {
    /** Balloon types: 0 information, 1 warning, 2 error. */
    private static final String[] TYPE_ICONS = {
        "OptionPane.informationIcon", "OptionPane.warningIcon", "OptionPane.errorIcon" };

    private final JComponent myTarget;
    private final Window myOwner;
    private final String myTitle;
    private final int myDirection;
    private final List<BalloonListener> myListeners = new ArrayList<>();
    private JWindow myWindow;
    private final ComponentListener myOwnerTracker = new ComponentAdapter() {
        @Override
        public void componentMoved(ComponentEvent e) {
            placeWindow();
        }

        @Override
        public void componentResized(ComponentEvent e) {
            placeWindow();
        }
    };

    public Balloon(JComponent target, Window owner, String text, String title, int type) {
        this(target, owner, text, title, type, 0, null);
    }

    /**
     * @param direction where the balloon sits: 0 below the target, 1 above, 2 right of it, 3 left of it
     */
    public Balloon(JComponent target, Window owner, String text, String title, int type, int direction) {
        this(target, owner, text, title, type, direction, null);
    }

    /** As above, with an action shown as a link under the message (null for none). */
    public Balloon(JComponent target, Window owner, String text, String title, int type, int direction,
            Action action) {
        super(new BorderLayout(8, 4));
        myTarget = target;
        myOwner = owner;
        myTitle = title;
        myDirection = direction;

        setBackground(new Color(0xFF, 0xFF, 0xE1));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.DARK_GRAY),
                BorderFactory.createEmptyBorder(6, 8, 8, 6)));

        Icon icon = UIManager.getIcon(TYPE_ICONS[Math.max(0, Math.min(type, TYPE_ICONS.length - 1))]);
        if (icon != null) {
            JLabel iconLabel = new JLabel(icon);
            iconLabel.setVerticalAlignment(JLabel.TOP);
            add(iconLabel, BorderLayout.WEST);
        }

        JLabel titleLabel = new JLabel(title);
        titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        JButton closeButton = new JButton("\u00d7");
        closeButton.setName("Balloon.Close");
        closeButton.setBorderPainted(false);
        closeButton.setContentAreaFilled(false);
        closeButton.setFocusable(false);
        closeButton.addActionListener(e -> userClose());
        JPanel header = new JPanel(new BorderLayout(8, 0));
        header.setOpaque(false);
        header.add(titleLabel, BorderLayout.CENTER);
        header.add(closeButton, BorderLayout.EAST);
        add(header, BorderLayout.NORTH);

        JTextArea message = new JTextArea(text);
        message.setEditable(false);
        message.setFocusable(false);
        message.setOpaque(false);
        message.setLineWrap(true);
        message.setWrapStyleWord(true);
        message.setFont(titleLabel.getFont().deriveFont(Font.PLAIN));
        message.setColumns(Math.min(30, Math.max(10, text == null ? 10 : text.length())));
        add(message, BorderLayout.CENTER);

        if (action != null) {
            Hyperlink link = new Hyperlink();
            link.setAction(action);
            link.setHorizontalAlignment(JButton.LEFT);
            add(link, BorderLayout.SOUTH);
        }
    }

    public String getBalloonTitle() {
        return myTitle;
    }

    public void addBalloonWidgetListener(BalloonListener listener) {
        myListeners.add(listener);
    }

    public void removeBalloonWidgetListener(BalloonListener listener) {
        myListeners.remove(listener);
    }

    /** Shows the balloon next to its target; does nothing without a display. */
    public void showBalloon() {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        if (myWindow == null) {
            myWindow = new JWindow(myOwner);
            myWindow.setContentPane(this);
            if (myOwner != null) {
                myOwner.addComponentListener(myOwnerTracker);
            }
        }
        myWindow.pack();
        placeWindow();
        myWindow.setVisible(true);
    }

    /** Closes the balloon without telling the listeners. */
    public void close() {
        if (myWindow != null) {
            if (myOwner != null) {
                myOwner.removeComponentListener(myOwnerTracker);
            }
            myWindow.dispose();
            myWindow = null;
        }
    }

    private void userClose() {
        close();
        // A copy, because listeners often remove themselves here.
        for (BalloonListener listener : new ArrayList<>(myListeners)) {
            listener.userClosedBalloon();
        }
    }

    private void placeWindow() {
        if (myWindow == null) {
            return;
        }
        Dimension size = myWindow.getSize();
        if (myTarget == null || !myTarget.isShowing()) {
            myWindow.setLocationRelativeTo(myOwner);
            return;
        }
        Point p = myTarget.getLocationOnScreen();
        switch (myDirection) {
            case 1:
                p.translate(0, -size.height);
                break;
            case 2:
                p.translate(myTarget.getWidth(), 0);
                break;
            case 3:
                p.translate(-size.width, 0);
                break;
            default:
                p.translate(0, myTarget.getHeight());
                break;
        }
        myWindow.setLocation(p);
    }
}
