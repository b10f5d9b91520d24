/*
 * Connect scenarios register themselves with the runtime when built and unregister in close,
 * answering the host's certificate questions in between. validationResponseQuery sends a
 * confirmation request to CL and blocks the asking thread on this object's monitor until
 * confirmationSelected stores an answer or close clears the open flag. A cancel aborts the
 * requested state change and marks the scenario as cancelled, which keeps close from starting the
 * after-connect scenario.
 */
package com.nokia.em.sitemgr.services.cladapter;

import com.nokia.em.poseidon.PoseidonRuntime;
import com.nokia.em.poseidon.frameworks.i18n.I18n;
import com.nokia.em.poseidon.frameworks.i18n.ResourceBundle;
import com.nokia.em.poseidon.services.certificate.CertificateMediator;
import com.nokia.em.poseidon.services.certificate.event.ValidationResponseQueryEvent;
import com.nokia.em.poseidon.services.cl.CLCommunication;
import com.nokia.em.poseidon.services.cl.ConfirmationAction;
import com.nokia.em.poseidon.services.cl.ConfirmationListener;
import com.nokia.em.poseidon.services.state.PState;
import com.nokia.em.poseidon.services.state.PStateEvent;
import com.nokia.em.poseidon.services.state.PStateManager;
import com.nokia.em.sitemgr.gui.certificate.CertificateConfirmationRequestInfoBuilder;

/**
 * Scenario base of the operations that connect to the site. While it runs it answers the host's
 * certificate questions: a certificate that fails validation is shown to the user through CL, and the
 * connection goes on only if the user accepts it.
 */
public abstract class CommonConnectScenario extends StartOperationScenario implements CertificateMediator,
        ConfirmationListener {

    /** The reject action's id; "1", "2" and "3" accept. */
    private static final String REJECT = "0";

    /** The state this scenario requested; null until GetProgress. */
    protected PState myDesiredState;

    protected ResourceBundle myResourceBundle;

    /** The user's answer to the open certificate question; null while none is open or answered. */
    private ConfirmationAction myConfirmation;
    /**
     * True while a certificate question waits; close clears it so a waiting thread returns even
     * without an answer.
     */
    private boolean myConfirmationOpen;

    public CommonConnectScenario(CLAdapter clAdapter, CLCommunication clComm, String name) {
        super(clAdapter, clComm, name);
        // getClass() is the concrete subclass, so each connect scenario reads its own bundle.
        myResourceBundle = I18n.getI18n().getBundle(getClass());
        PoseidonRuntime.getRuntime().addObject(this);
    }

    @Override
    public void receiveCancelOperationMessage() {
        PStateManager stateManager = PoseidonRuntime.getRuntime().getService(PStateManager.class);
        stateManager.abortStateChange(new PStateEvent(this, myDesiredState));
        myClComm.sendResponseMessage("");
        // Set before close, which checks it to skip the after-connect scenario.
        myCancelledOrFailed = true;
        close();
    }

    @Override
    protected void close() {
        PoseidonRuntime.getRuntime().removeObject(this);
        // Wakes a thread blocked in validationResponseQuery; with no answer stored, that thread
        // returns the reject id.
        synchronized (this) {
            myConfirmationOpen = false;
            notifyAll();
        }
        super.close();
        if (!myCancelledOrFailed) {
            myCLAdapter.createAfterConnectScenario();
        }
    }

    /**
     * Asks the user through CL whether to trust a certificate that failed validation, and waits for the
     * answer.
     *
     * @return the id of the chosen confirmation action, "0" (reject) when the scenario closes first
     */
    public String validationResponseQuery(ValidationResponseQueryEvent event) {
        CertificateConfirmationRequestInfoBuilder builder = new CertificateConfirmationRequestInfoBuilder(event);
        synchronized (this) {
            // Cleared before the request is sent, so an answer to an earlier question is not taken
            // and a quick answer to this one is not wiped.
            myConfirmation = null;
            myConfirmationOpen = true;
        }
        myClComm.sendConfirmationRequestMessage(builder.getConfirmationRequestInfo(), this);
        incrementResponseCount();
        synchronized (this) {
            // The loop guards against spurious wake-ups and ends once an answer is stored or the
            // scenario closes.
            while (myConfirmationOpen && myConfirmation == null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    // Keeps the interrupt visible to the caller; the break ends the wait, and
                    // without an answer the result is reject.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            myConfirmationOpen = false;
            // Example: the user picks action "2" and the builder saw no unexpected error, so "2"
            // is returned; an unexpected error turns any answer into "0".
            return myConfirmation == null || builder.hasUnexpectedError() ? REJECT : myConfirmation.getId();
        }
    }

    public synchronized void confirmationSelected(ConfirmationAction action) {
        // A null action counts as a rejection, so the waiting thread still wakes with an answer.
        myConfirmation = action == null ? new ConfirmationAction(REJECT) : action;
        notifyAll();
    }
}
