/* Stand-in for the host framework's application message: title, headline and message, with delivery options. */
package com.nokia.em.poseidon.services.ui.notification;

import com.nokia.em.poseidon.services.state.PState;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

public abstract class PAbstractAppMessage {
    public enum Priority {
        LOW, NORMAL, HIGH
    }

    private String myTitle;
    private String myHeadline;
    private Object myMessage;
    private boolean myCacheable = true;
    private boolean myWaitUntilShown = true;
    private Priority myPriority = Priority.NORMAL;
    private int myID;
    private Icon myIcon;
    private final List<Class<?>> myClosingStates = new ArrayList<>();

    public PAbstractAppMessage(Object message) {
        this(null, null, message);
    }

    public PAbstractAppMessage(String title, Object message) {
        this(title, null, message);
    }

    public PAbstractAppMessage(String title, String headline, Object message) {
        myTitle = title;
        myHeadline = headline;
        myMessage = message;
    }

    public String getTitle() {
        return myTitle;
    }

    public String getHeadline() {
        return myHeadline;
    }

    public Object getMessage() {
        return myMessage;
    }

    public void setMessage(Object message) {
        myMessage = message;
    }

    public Icon getIcon() {
        return myIcon;
    }

    public void setIcon(Icon icon) {
        myIcon = icon;
    }

    public boolean isCacheable() {
        return myCacheable;
    }

    public void setCacheable(boolean cacheable) {
        myCacheable = cacheable;
    }

    public boolean isWaitUntilShown() {
        return myWaitUntilShown;
    }

    public void setWaitUntilShown(boolean waitUntilShown) {
        myWaitUntilShown = waitUntilShown;
    }

    public Priority getPriority() {
        return myPriority;
    }

    public void setPriority(Priority priority) {
        myPriority = priority;
    }

    public int getID() {
        return myID;
    }

    public void setID(int id) {
        myID = id;
    }

    /** A shown message closes when a state of this kind becomes current. */
    public void addCloseDialogInStateChange(PState state) {
        myClosingStates.add(state.getClass());
    }

    public boolean isClosedBy(PState state) {
        return state != null && myClosingStates.contains(state.getClass());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + myTitle + ": " + myMessage + "]";
    }
}
