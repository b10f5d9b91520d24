/* Stand-in for the host framework's dialog message: a level and the actions offered as buttons. */
package com.nokia.em.poseidon.services.ui.notification;

import javax.swing.Action;

public class PAppMessage extends PAbstractAppMessage {
    public enum MessageLevel {
        ERROR, INFO, QUESTION, WARNING
    }

    private MessageLevel myLevel;
    private Action[] myActions;

    public PAppMessage(Object message) {
        super(message);
    }

    public PAppMessage(String title, String headline, Object message, MessageLevel level) {
        this(title, headline, message, level, null);
    }

    public PAppMessage(String title, String headline, Object message, MessageLevel level, Action[] actions) {
        super(title, headline, message);
        myLevel = level;
        myActions = actions;
    }

    public MessageLevel getMessageLevel() {
        return myLevel;
    }

    public void setMessageLevel(MessageLevel level) {
        myLevel = level;
    }

    public Action[] getActions() {
        return myActions;
    }

    public void setActions(Action[] actions) {
        myActions = actions;
    }
}
