/*
 * Stand-in for the host framework's wizard controller: creates the wizard view for a wizard model, moves
 * between the enabled pages (asking the pages through their do-methods), and keeps the view in step
 * with the model's property changes.
 */
package com.nokia.em.poseidon.gui.wizard;

import com.nokia.em.poseidon.frameworks.mvc.ControllerBase;
import com.nokia.em.poseidon.frameworks.wizard.PWizardListener;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModel;
import com.nokia.em.poseidon.frameworks.wizard.PWizardModeling;
import com.nokia.em.poseidon.frameworks.wizard.PWizardPage;

import java.awt.Cursor;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

public class PWizardController extends ControllerBase implements PropertyChangeListener {
    /** The wizard model. */
    protected PWizardModeling myWinModel;
    private boolean myChangingPage;
    private boolean myPageChangeRunning;

    public PWizardController(String iconName, String wizardName, PWizardModeling model) {
        myWinModel = model;
        myModel = model;
        setView(createView(this, wizardName, iconName));
        model.addPropertyChangeListener(this);
        if (model.getCurrentPage() == null) {
            model.setCurrentPage(model.getFirstPage());
        }
        PWizardPage current = model.getCurrentPage();
        if (current != null && current.getPageView() == null) {
            current.doActivate();
        }
        getView().refresh();
        if (current != null) {
            getView().showPage(current, null);
        }
    }

    /** Creates the view; subclasses return their own wizard view. */
    protected PWizardView createView(PWizardController controller, String wizardName, String iconName) {
        return new PWizardView(controller, wizardName, iconName);
    }

    @Override
    public PWizardView getView() {
        return (PWizardView) myView;
    }

    @Override
    public PWizardModeling getModel() {
        return myWinModel;
    }

    public PWizardPage getCurrentPage() {
        return myWinModel.getCurrentPage();
    }

    public void setCurrentPage(PWizardPage page) {
        myWinModel.setCurrentPage(page);
    }

    public void addWizardListener(PWizardListener listener) {
        myWinModel.addWizardListener(listener);
    }

    public void removeWizardListener(PWizardListener listener) {
        myWinModel.removeWizardListener(listener);
    }

    /** True while the wizard view is on screen. */
    public boolean isVisible() {
        return myView != null && myView.isShown();
    }

    /** Moves to the next enabled page if the current page agrees and the next page activates. */
    public void nextRequest() {
        invokePageChange(() -> movePage(true));
    }

    /** Moves to the previous enabled page if the current page agrees and that page activates. */
    public void previousRequest() {
        invokePageChange(() -> movePage(false));
    }

    /** Finishes the wizard if the current page agrees. */
    public void finishRequest() {
        PWizardPage page = getCurrentPage();
        if (page == null || page.doFinish()) {
            myWinModel.fireFinishNotify();
        }
    }

    /** Cancels the wizard if the current page agrees. */
    public void cancelRequest() {
        PWizardPage page = getCurrentPage();
        if (page == null || page.doCancel()) {
            myWinModel.fireCancelNotify();
        }
    }

    /** Help for the current page; the plain wizard has no help system, subclasses show one. */
    public void pageSpecificHelpRequest() {
    }

    /** Help for the wizard as a whole; the plain wizard has no help system, subclasses show one. */
    public void generalHelpRequest() {
    }

    /**
     * Runs a page change on the event thread with a wait cursor on the view. A change asked for while
     * another one is running is ignored.
     */
    protected void invokePageChange(Runnable change) {
        Runnable guarded = () -> {
            if (myPageChangeRunning) {
                return;
            }
            myPageChangeRunning = true;
            PWizardView view = getView();
            Cursor oldCursor = view == null ? null : view.getCursor();
            if (view != null) {
                view.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            }
            try {
                change.run();
            } finally {
                myPageChangeRunning = false;
                if (view != null) {
                    view.setCursor(oldCursor);
                }
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            guarded.run();
        } else {
            SwingUtilities.invokeLater(guarded);
        }
    }

    private void movePage(boolean forward) {
        PWizardPage page = getCurrentPage();
        if (page == null || !(forward ? page.doNext() : page.doPrevious())) {
            return;
        }
        PWizardPage target = forward ? myWinModel.getNextEnabledPage(page) : myWinModel.getPreviousEnabledPage(page);
        if (target == null) {
            return;
        }
        myChangingPage = true;
        boolean activated;
        try {
            setCurrentPage(target);
            activated = target.doActivate();
            if (!activated) {
                setCurrentPage(page);
            }
        } finally {
            myChangingPage = false;
        }
        if (!activated) {
            getView().updateButtons();
            return;
        }
        getView().showPage(getCurrentPage(), page);
        if (forward) {
            myWinModel.fireNextNotify();
        } else {
            myWinModel.firePreviousNotify();
        }
        myWinModel.fireActivateNotify();
    }

    /** Shows a page that the model made current by itself, and refreshes the view on other changes. */
    public void propertyChange(PropertyChangeEvent event) {
        if (SwingUtilities.isEventDispatchThread()) {
            handlePropertyChange(event);
        } else {
            SwingUtilities.invokeLater(() -> handlePropertyChange(event));
        }
    }

    private void handlePropertyChange(PropertyChangeEvent event) {
        PWizardView view = getView();
        if (view == null || isDestroyed()) {
            return;
        }
        if (PWizardModel.PROP_CURRENT_PAGE.equals(event.getPropertyName())) {
            if (myChangingPage) {
                return;
            }
            PWizardPage page = (PWizardPage) event.getNewValue();
            if (page != null && page != getCurrentPage()) {
                // an older change that a later one has already replaced
                return;
            }
            if (page == null) {
                view.refresh();
                return;
            }
            page.doActivate();
            view.showPage(getCurrentPage(), (PWizardPage) event.getOldValue());
        } else {
            view.refresh();
        }
    }

    @Override
    public void destroy() {
        myWinModel.removePropertyChangeListener(this);
        super.destroy();
    }
}
