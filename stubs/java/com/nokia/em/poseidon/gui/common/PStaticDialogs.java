/*
 * Stand-in for the host framework's standard dialogs. A message dialog shows a title, a headline, a
 * message (text or component) and one button per action; it closes when the user presses a button,
 * or when the pressed action fires an "actionPerformed" property change. The call waits for the answer.
 */
package com.nokia.em.poseidon.gui.common;

import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.ui.notification.PAppMessage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public final class PStaticDialogs {
    private static final Map<JDialog, PAppMessage> OPEN = new ConcurrentHashMap<>();

    private PStaticDialogs() {
    }

    public static Action getEmptyAction(String name) {
        return getEmptyAction(name, '0');
    }

    public static Action getEmptyAction(String name, char mnemonic) {
        Action action = new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                // closes the dialog only
            }
        };
        if (mnemonic != '0') {
            action.putValue(Action.MNEMONIC_KEY, (int) Character.toUpperCase(mnemonic));
        }
        return action;
    }

    public static void showQuestionMessage(Component owner, String title, String headline, Object message,
            Object details, Action[] actions) {
        show(owner, new PAppMessage(title, headline, message, PAppMessage.MessageLevel.QUESTION, actions), true);
    }

    public static void showErrorDialog(Component owner, String title, String headline, Object message,
            Object details, Action[] actions) {
        show(owner, new PAppMessage(title, headline, message, PAppMessage.MessageLevel.ERROR, actions), true);
    }

    public static void showInformationDialog(Component owner, String title, String headline, Object message,
            Object details, Action[] actions) {
        show(owner, new PAppMessage(title, headline, message, PAppMessage.MessageLevel.INFO, actions), true);
    }

    public static void showWarningDialog(Component owner, String title, String headline, Object message,
            Object details, Action[] actions) {
        show(owner, new PAppMessage(title, headline, message, PAppMessage.MessageLevel.WARNING, actions), true);
    }

    public static void showMessage(Component owner, PAppMessage message) {
        show(owner, message, message.isWaitUntilShown());
    }

    public static void showAppMessage(Component owner, PAppMessage message, boolean wait) {
        show(owner, message, wait);
    }

    /** Closes the open message dialogs that asked to close when a state of this kind is reached. */
    public static void closeOpenMessageDialog(PState state) {
        for (Map.Entry<JDialog, PAppMessage> open : OPEN.entrySet()) {
            if (open.getValue().isClosedBy(state)) {
                SwingUtilities.invokeLater(() -> open.getKey().dispose());
            }
        }
    }

    private static void show(Component owner, PAppMessage message, boolean wait) {
        Logger.getLogger(PStaticDialogs.class).info("Dialog " + message.getMessageLevel() + ": "
                + message.getTitle() + " / " + message.getHeadline() + " / " + message.getMessage());
        if (java.awt.GraphicsEnvironment.isHeadless()) {
            return;
        }
        Runnable showIt = () -> dialog(owner, message).setVisible(true);
        if (!wait) {
            SwingUtilities.invokeLater(showIt);
        } else if (SwingUtilities.isEventDispatchThread()) {
            showIt.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(showIt);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } catch (InvocationTargetException e) {
                Logger.getLogger(PStaticDialogs.class).error("Dialog failed", e.getCause());
            }
        }
    }

    /** A component as it is, any other value as wrapped text; null for no text. */
    private static Component messagePart(Object part) {
        if (part instanceof Component) {
            return (Component) part;
        }
        if (part == null || String.valueOf(part).isEmpty()) {
            return null;
        }
        JTextArea text = new JTextArea(String.valueOf(part).replaceAll("<[^>]*>", ""));
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setOpaque(false);
        text.setColumns(40);
        return text;
    }

    private static JDialog dialog(Component owner, PAppMessage message) {
        Window window = owner == null ? null
                : owner instanceof Window ? (Window) owner : SwingUtilities.getWindowAncestor(owner);
        JDialog dialog = new JDialog(window, message.getTitle(), java.awt.Dialog.ModalityType.APPLICATION_MODAL);
        dialog.setName("message:" + message.getMessageLevel());
        JPanel content = new JPanel(new BorderLayout(8, 8));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        if (message.getHeadline() != null) {
            JLabel headline = new JLabel(message.getHeadline());
            headline.setFont(headline.getFont().deriveFont(Font.BOLD));
            content.add(headline, BorderLayout.NORTH);
        }
        Object body = message.getMessage();
        if (body instanceof Object[]) {
            // a message of several parts: each under the other, components as they are, other values as text
            JPanel parts = new JPanel();
            parts.setLayout(new BoxLayout(parts, BoxLayout.Y_AXIS));
            for (Object part : (Object[]) body) {
                Component component = messagePart(part);
                if (component != null) {
                    parts.add(component);
                }
            }
            content.add(parts, BorderLayout.CENTER);
        } else {
            Component part = messagePart(body);
            if (part != null) {
                content.add(body instanceof Component ? part : new JScrollPane(part), BorderLayout.CENTER);
            }
        }
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        Action[] actions = message.getActions();
        if (actions == null || actions.length == 0) {
            actions = new Action[] {getEmptyAction("OK")};
        }
        for (Action action : actions) {
            JButton button = new JButton((String) action.getValue(Action.NAME));
            Object command = action.getValue(Action.ACTION_COMMAND_KEY);
            button.setActionCommand(command == null ? (String) action.getValue(Action.NAME) : (String) command);
            PropertyChangeListener closer = e -> {
                if ("actionPerformed".equals(e.getPropertyName())) {
                    dialog.dispose();
                }
            };
            action.addPropertyChangeListener(closer);
            button.addActionListener(e -> {
                action.actionPerformed(e);
                action.removePropertyChangeListener(closer);
                dialog.dispose();
            });
            buttons.add(button);
            if (Boolean.TRUE.equals(action.getValue(Action.DEFAULT))) {
                dialog.getRootPane().setDefaultButton(button);
            }
        }
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);
        dialog.pack();
        dialog.setLocationRelativeTo(window);
        OPEN.put(dialog, message);
        dialog.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosed(java.awt.event.WindowEvent e) {
                OPEN.remove(dialog);
            }
        });
        return dialog;
    }
}
