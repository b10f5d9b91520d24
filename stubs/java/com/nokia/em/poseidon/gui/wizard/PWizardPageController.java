/*
 * Stand-in for the host framework's wizard page controller: a wizard page whose view is an MVC view.
 * Every do-method agrees by default; the button states are kept here and a change is told to the
 * wizard model as a "pageState" property change.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.frameworks.wizard.PWizardGroup;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

import java.awt.Component;
import java.beans.PropertyChangeEvent;

public class PWizardPageController extends ControllerBase implements PWizardPage {
    protected boolean myNextEnabled = true;
    protected boolean myBackEnabled = true;
    protected boolean myFinishEnabled = true;
    protected boolean myCancelEnabled = true;
    private final String myName;
    private final String myId;
    private PWizardGroup myGroup;
    private boolean myEnabled = true;

    public PWizardPageController(String pageName, String pageId) {
        myName = pageName;
        myId = pageId;
    }

    /** A page whose id is its class name. */
    public PWizardPageController(String pageName) {
        myName = pageName;
        myId = getClass().getName();
    }

    public String getName() {
        return myName;
    }

    public String getId() {
        return myId;
    }

    public PWizardGroup getGroup() {
        return myGroup;
    }

    public void setGroup(PWizardGroup group) {
        myGroup = group;
    }

    public boolean isEnabled() {
        return myEnabled;
    }

    public void setEnabled(boolean enabled) {
        myEnabled = enabled;
        firePageStateChanged();
    }

    public boolean doActivate() {
        return true;
    }

    public boolean doNext() {
        return true;
    }

    public boolean doPrevious() {
        return true;
    }

    public boolean doFinish() {
        return true;
    }

    public boolean doCancel() {
        return true;
    }

    public String getHelpID() {
        return null;
    }

    public String getDescription() {
        return "";
    }

    /** The view when it is a component, otherwise null. */
    public Component getPageView() {
        View view = getView();
        return view instanceof Component ? (Component) view : null;
    }

    public boolean isNextEnabled() {
        return myNextEnabled;
    }

    public void setNextEnabled(boolean enabled) {
        myNextEnabled = enabled;
        firePageStateChanged();
    }

    public boolean isNextVisible() {
        return true;
    }

    public boolean isBackEnabled() {
        return myBackEnabled;
    }

    public void setBackEnabled(boolean enabled) {
        myBackEnabled = enabled;
        firePageStateChanged();
    }

    public boolean isBackVisible() {
        return true;
    }

    public boolean isFinishEnabled() {
        return myFinishEnabled;
    }

    public void setFinishEnabled(boolean enabled) {
        myFinishEnabled = enabled;
        firePageStateChanged();
    }

    public boolean isFinishVisible() {
        return false;
    }

    public boolean isCancelEnabled() {
        return myCancelEnabled;
    }

    public void setCancelEnabled(boolean enabled) {
        myCancelEnabled = enabled;
        firePageStateChanged();
    }

    public boolean isCancelVisible() {
        return true;
    }

    /** Tells the wizard model, if the page is in one, that the page's state changed. */
    protected void firePageStateChanged() {
        PWizardGroup group = myGroup;
        PWizardModel model = group == null ? null : group.getModel();
        if (model != null) {
            model.firePropertyChange(new PropertyChangeEvent(this, PWizardModel.PROP_PAGE_STATE, null, null));
        }
    }

    @Override
    public String toString() {
        return myName;
    }
}
