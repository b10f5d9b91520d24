/*
 * Reports a failed parameter fetch by listing the given elements' names in an error dialog, and
 * otherwise holds the View state a controller works with: a visibility flag, a disposed flag and a
 * set of GUI listeners. Every visibility change, including showRequest and hideRequest, goes
 * through setVisible, which ignores repeats and tells the current controller through
 * viewShownNotify or viewHiddenNotify. setController adds a new controller to the listener set, or
 * with null removes the one currently held. dispose clears the listeners and drops the controller,
 * so later visibility changes notify nobody.
 */
package com.nokia.em.sitemgr.gui.commission.pages.old;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.services.commission.old.CommissionableElement;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 * View for getting commissioning params from target NE's.
 */
public class ParamProgressView implements View {
    
    /**
     * Parent frame of the view.
     */
    protected JFrame myParentView;
    
    /**
     * The controller.
     */
    protected Controller myController;
    
    /**
     * If disposed.
     */
    protected boolean myIsDisposed;
    
    /**
     * If visible.
     */
    protected boolean myIsVisible;
    
    /**
     * The command listeners.
     */
    protected Set<GuiListener> myListeners;

    /**
     * Creates a new instance of <code>ParamProgressView</code>.
     * @param aController the controller.
     * @param aParentView the parent view.
     */
    public ParamProgressView(Controller aController, JFrame aParentView) {
        myController = aController;
        myParentView = aParentView;
        
        // Listeners are kept in a hash set, so adding the same listener twice stores it once, and
        // their order is not kept.
        myListeners = new HashSet<GuiListener>();
    }

    
    public void paramFetchingFailed(List<CommissionableElement> someFailedNEs) {
        // Texts come from the bundle looked up for this class.
        ResourceBundle bundle = I18n.getI18n().getBundle(getClass());
        StringBuilder builder = new StringBuilder();

        // Names are joined with ", " between them: the element at index 0 is written bare and each
        // later one gets a leading separator, so elements A, B and C give "A, B, C"; an empty list
        // gives an empty string.
        for (CommissionableElement ne : someFailedNEs) {
            if (someFailedNEs.indexOf(ne) != 0) {
                builder.append(", ");
                builder.append(ne.getName());
            } else {
                builder.append(ne.getName());
            }
        }

        // MessageFormat puts the joined names into the placeholder of the localized text; the
        // dialog gets a single empty action labelled with the close text.
        PStaticDialogs.showErrorDialog(myParentView, bundle.getString("ParamProgressView.fail.Title"),
                bundle.getString("ParamProgressView.fail.Heading"),
                MessageFormat.format(bundle.getString("ParamProgressView.fail.Text"), builder),
                null, new Action[] { PStaticDialogs.getEmptyAction(bundle
                        .getString("ParamProgressView.fail.Close"), '0') });
    }

    public void addGuiListener(GuiListener aListener) {
        myListeners.add(aListener);
    }

    public void removeGuiListener(GuiListener aListener) {
        myListeners.remove(aListener);
    }
    
    public void dispose() {
        // A second dispose returns here and changes nothing.
        if (isDisposed()) {
            return;
        }
        myIsDisposed = true;
        myIsVisible = false;
        myListeners.clear();
        // With the controller gone, setVisible still updates the flag but sends no notification.
        myController = null;
    }
    
    public Controller getController() {
        return myController;
    }
    
    public boolean isDisposed() {
        return myIsDisposed;
    }
    
    public boolean isVisible() {
        return myIsVisible;
    }
    
    public void setController(Controller aController) {
        // Null unregisters the controller currently held before it is cleared; a non-null
        // controller is added as a listener, since a Controller is passed where a GuiListener is
        // expected.
        if (aController == null) {
            removeGuiListener(myController);
        } else {
            addGuiListener(aController);
        }
        myController = aController;
    }

    /**
     * Shows or hides the view depending on the given argument.
     * @param aVisible the visibility.
     */
    public void setVisible(boolean aVisible) {
        // Repeated calls with the same value return here, so calling setVisible(true) twice sends
        // viewShownNotify once.
        if (myIsVisible == aVisible) {
            return;
        }
        myIsVisible = aVisible;
        // The controller is null after dispose or setController(null); the flag changes anyway.
        if (myController != null) {
            if (aVisible) {
                myController.viewShownNotify();
            } else {
                myController.viewHiddenNotify();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void showRequest() {
        // Routed through setVisible so the controller is told about the change.
        setVisible(true);
    }

    /**
     * {@inheritDoc}
     */
    public void hideRequest() {
        setVisible(false);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isShown() {
        return myIsVisible;
    }
}
