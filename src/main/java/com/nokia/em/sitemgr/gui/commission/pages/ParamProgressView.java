/*
 * Shows error dialogs when parameter fetching or parameter file reading fails for commission
 * targets, and keeps the small view state (visibility, disposal, listeners, controller) that the
 * MVC framework asks of a view. ParamProgressController calls paramFetchingFailed or
 * paramReadingFailed with the failing elements, and the fetch-failure text is chosen by that
 * controller's operation type. A shared flag stops a second failure dialog from opening while one
 * is up. Visibility changes are forwarded to the controller as shown or hidden notifications.
 */
package com.nokia.em.sitemgr.gui.commission.pages;

import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.frameworks.mvc.Controller;
import com.nokia.em.poseidon.frameworks.mvc.GuiListener;
import com.nokia.em.poseidon.frameworks.mvc.View;
import com.nokia.em.poseidon.gui.common.PStaticDialogs;
import com.nokia.em.sitemgr.services.commission.CommissionableElement;

import java.text.MessageFormat;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JFrame;

/**
 *
 * View class for Parameter Progress controller.
 */
public class ParamProgressView implements View {

    /**
     * parent view
     */
    protected JFrame myParentView;

    /**
     * Controller linked to view
     */
    protected Controller myController;

    /**
     * Disposal state of the view
     */
    protected boolean myIsDisposed;

    /**
     * Visibility of the view
     */
    protected boolean myIsVisible;

    /**
     * List of connected Gui Listeners
     */
    protected Set<GuiListener> myListeners;
    
    /**
     * Looked up once in the constructor for this class and used for every dialog title, heading,
     * text and button label.
     */
    private ResourceBundle myBundle;
    
    /**
     * Set for the duration of a showErrorDialog call in either failure method, so a failure report
     * that arrives while a dialog is open returns without opening another.
     */
    protected boolean myIsFailueDialogShown = false;
    
    /**
     * Constructor.
     */
    public ParamProgressView(Controller controller, JFrame parentView) {
        myController = controller;
        myParentView = parentView;
        myListeners = new HashSet<GuiListener>();
        myBundle = I18n.getI18n().getBundle(getClass());
    }
    
    /**
     * Notifies user of parameter reading has failed for certain elements. This might lead to commissioning
     * process to fail.
     * @param unreachableElements list of elements which are not reachable
     */
    public void paramFetchingFailed(List<CommissionableElement> unreachableElements ){
        if(myIsFailueDialogShown){
            return;
        }
        
        // Builds a comma-separated name list by putting a separator before every element not at
        // index 0. For example, elements A, B and C give "A, B, C".
        StringBuilder elements = new StringBuilder();
        for (CommissionableElement element : unreachableElements) {
            if (unreachableElements.indexOf(element) != 0 ) {
                elements.append(", ");
                elements.append(element.getName());
            } else {
                elements.append(element.getName());
            }     
        }
        
        myIsFailueDialogShown = true;
        
        // Stays empty when the operation type is neither 1 nor 2, and the dialog is then shown
        // with an empty body.
        String message = "";
        // The cast requires the controller to be a ParamProgressController, because the message
        // choice depends on its operation type.
        ParamProgressController paramController = (ParamProgressController)this.myController;
        // Operation type 1 is backup, 2 is next
        if (paramController.getOperationType() == 1) {
        	// The name list is passed as the only format argument, so the bundle text fills it
        	// into its first placeholder.
        	message = MessageFormat.format(myBundle.getString("ParamProgressView.Backupfail.Text"),elements);
        }
        else if (paramController.getOperationType() == 2) {
        	message = MessageFormat.format(myBundle.getString("ParamProgressView.Nextfail.Text"),elements);
        }
    
        PStaticDialogs.showErrorDialog(myParentView, myBundle.getString("ParamProgressView.fail.Title"), 
                myBundle.getString("ParamProgressView.fail.Heading"),
                 message, 
                 null,  new Action[] {PStaticDialogs.getEmptyAction(myBundle.getString("ParamProgressView.fail.Close"), 
                     (char)myBundle.getMnemonic("ParamProgressView.fail.Close_Mnemonic"))}); 
        
        // Cleared only after the dialog call returns, so later failures can be reported again.
        myIsFailueDialogShown = false;
    }
    
    /**
     * Notifies user of file reading has failed for certain elements. This might lead to commissioning
     * process to fail.
     * @param failedElements list of elements whose parameter file could not be read
     */
    public void paramReadingFailed(List<CommissionableElement> failedElements, String operationType){
        if(myIsFailueDialogShown){
            return;
        }
        
        StringBuilder elements = new StringBuilder();
        for (CommissionableElement element : failedElements) {
            if (failedElements.indexOf(element) != 0 ) {
                elements.append(", ");
                elements.append(element.getName());
            } else {
                elements.append(element.getName());
            }     
        }
        
        myIsFailueDialogShown = true;
    
        // The operation label from the controller fills the first placeholder and the name list
        // fills the second.
        PStaticDialogs.showErrorDialog(myParentView, myBundle.getString("ParamProgressView.fail.Title"), 
                myBundle.getString("ParamProgressView.readFail.Heading"),
                 MessageFormat.format(myBundle.getString("ParamProgressView.readFail.Text"),
                		 operationType,elements), 
                 null,  new Action[] {PStaticDialogs.getEmptyAction(myBundle.getString("ParamProgressView.fail.Close"), '0')}); 
        
        myIsFailueDialogShown = false;
    }
    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#addGuiListener(com.nokia.em.poseidon.frameworks.mvc.GuiListener)
     */
    public void addGuiListener(GuiListener listener) {
        myListeners.add(listener);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#removeGuiListener(com.nokia.em.poseidon.frameworks.mvc.GuiListener)
     */
    public void removeGuiListener(GuiListener listener) {
        myListeners.remove(listener);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.AbstractComponent#dispose()
     */
    public void dispose() {
        // A repeated dispose does nothing. After disposal, listeners are cleared and the
        // controller reference is dropped, so setVisible sends no further notifications.
        if (isDisposed()) {
            return;
        }
        myIsDisposed = true;
        myIsVisible = false;

        myListeners.clear();

        myController = null;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#getController()
     */
    public Controller getController() {
        return myController;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#isDisposed()
     */
    public boolean isDisposed() {
        return myIsDisposed;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#isVisible()
     */
    @Override
    public boolean isVisible() {
        return myIsVisible;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#setController(com.nokia.em.poseidon.frameworks.mvc.Controller)
     */
    public void setController(Controller ctrl) {
        // A null argument unregisters the current controller as a listener before the reference is
        // replaced. A non-null controller is registered as a listener, since the framework's
        // Controller is accepted as a GuiListener here.
        if (ctrl == null) {
            removeGuiListener(myController);
        } else {
            addGuiListener(ctrl);
        }
        myController = ctrl;
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#setVisible(boolean)
     */
    public void setVisible(boolean visible) {
        // Notifications fire only on a real change. For example, two showRequest calls in a row
        // send a single viewShownNotify.
        if (myIsVisible == visible) {
            return;
        }
        myIsVisible = visible;

        // The null check covers a view that was disposed or never given a controller.
        if (myController != null) {
            if (visible) {
                myController.viewShownNotify();
            } else {
                myController.viewHiddenNotify();
            }
        }
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#setVisible(boolean)
     */
    public void showRequest() {
        setVisible(true);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#setVisible(boolean)
     */
    public void hideRequest() {
        setVisible(false);
    }

    /**
     * @see com.nokia.em.poseidon.frameworks.mvc.View#isShown()
     */
    public boolean isShown() {
        return myIsVisible;
    }

}
